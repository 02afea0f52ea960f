package viewmodel

import androidx.lifecycle.ViewModel
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan1

/** The view model bound to the web client's content layout; it knows the screen it serves. */
class WtscanViewModel : ViewModel() {
    var activity: Wtscan1? = null
}

package fabactions

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.SavedStatusActivity

/** The app's floating-button clicks; index tells which screen's button it serves. */
class FabClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // StatusSaverMain: the "saved" button opens the saved statuses.
            18 -> host.startActivity(Intent(host, SavedStatusActivity::class.java))
        }
    }
}

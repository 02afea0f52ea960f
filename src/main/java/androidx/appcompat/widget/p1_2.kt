package androidx.appcompat.widget

import androidx.recyclerview.widget.LinearLayoutManager
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity

/** The app's posted task for setting up a screen's list; index tells which screen. */
class p1_2(private val host: Any, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            // CountrySelectorActivity: the country list shows its adapter.
            19 -> {
                val activity = host as CountrySelectorActivity
                activity.binding.countryList.layoutManager = LinearLayoutManager(activity)
                activity.binding.countryList.adapter = activity.adapter
            }
        }
    }
}

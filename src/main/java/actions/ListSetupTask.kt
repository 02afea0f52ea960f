package actions

import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity

/** The app's posted task for setting up a screen's list; index tells which screen. */
class ListSetupTask(private val host: Any, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            // CountrySelectorActivity: the country list (its layout manager is set in the layout)
            // shows the screen's adapter.
            19 -> {
                val activity = host as CountrySelectorActivity
                activity.binding.countryList.adapter = activity.adapter
            }
        }
    }
}

package actions

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity
import countries.Country
import countries.CountryData

/** The app's click listener for one-step actions; index tells which screen's button it serves. */
class OneStepClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // ExitMainActivity: the primary button stays in the app, as back does (to the hub).
            2 -> @Suppress("DEPRECATION") host.onBackPressed()
            // ReferralActivity: back.
            13 -> host.finish()
            // CountrySelectorActivity: the device-default row picks the country handed in as "default".
            17 -> {
                val activity = host as CountrySelectorActivity
                val country = activity.intent.getParcelableExtra<Country>("default")
                activity.onCountrySelected(CountryData.countries.indexOf(country))
            }
            // WhatsDirectScreen: the coin balance opens the rewards screen.
            18 -> host.startActivity(Intent(host, RewardActivity::class.java))
        }
    }
}

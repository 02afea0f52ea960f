package countries

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.WhatsDirectScreen

/**
 * The country row's click listener. [country] is the device's own country (at [position] in
 * CountryData.countries), or null when the device's region matched none; index tells which
 * screen's row it serves.
 */
class CountryItemClickListener(
    position: Int,
    private val host: Activity,
    private val country: Country?,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // WhatsDirectScreen: the picker comes back through the screen's resultLauncher; the
            // device's country is its "default" row.
            4 -> (host as WhatsDirectScreen).resultLauncher.launch(
                Intent(host, CountrySelectorActivity::class.java).putExtra("default", country)
            )
        }
    }
}

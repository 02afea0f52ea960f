package whatsdirect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.WhatsDirectScreen

/** WhatsDirectScreen's buttons; index tells which. */
class ScreenClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // Back: the screen's own back (after the ad, the hub).
            0 -> @Suppress("DEPRECATION") host.onBackPressed()
            // Send: opens the chat with the typed number under the selected dialling code, with
            // the typed message.
            1 -> {
                val screen = host as WhatsDirectScreen
                val number = screen.numberEntry?.text.toString().filter { it.isDigit() }
                if (number.isEmpty()) {
                    Toast.makeText(host, R.string.enter_number, Toast.LENGTH_SHORT).show()
                    return
                }
                val phone = screen.selectedCountry?.isdCode.orEmpty().filter { it.isDigit() } + number
                val message = Uri.encode(screen.numberInput?.text.toString())
                host.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=$phone&text=$message"))
                )
            }
        }
    }
}

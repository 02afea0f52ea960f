package whatsdirect

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew

/** Premium buttons; index tells which screen's. */
class PremiumClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // WhatsDirectScreen: the plans screen.
            13 -> host.startActivity(Intent(host, InAppActivityNew::class.java))
        }
    }
}

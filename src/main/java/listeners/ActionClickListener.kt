/*
 * Opens the paywall or the rewards screen from the status-saver screen's two header buttons,
 * depending on the index the listener was built with.
 */
package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew

/** StatusSaverScreen's buttons: 0 = premium, the paywall; 1 = the coin balance, the rewards screen. */
class ActionClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any other index does nothing, so a listener made with an unknown index is inert.
        when (index) {
            0 -> host.startActivity(Intent(host, InAppActivityNew::class.java))
            1 -> host.startActivity(Intent(host, RewardActivity::class.java))
        }
    }
}

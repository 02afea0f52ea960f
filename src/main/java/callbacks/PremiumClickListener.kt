/*
 * Handles ScanQrActivity's premium and back buttons by index. Index 0 starts InAppActivityNew over
 * the screen. Index 1 goes through onBackPressed, so any back handling the host defines still
 * runs.
 */
package callbacks

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew

/** ScanQrActivity's buttons: 0 = premium, the paywall; 1 = back, as the back key. */
class PremiumClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> host.startActivity(Intent(host, InAppActivityNew::class.java))
            1 -> @Suppress("DEPRECATION") host.onBackPressed()
        }
    }
}

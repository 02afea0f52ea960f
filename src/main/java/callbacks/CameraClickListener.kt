/*
 * Opens the next screen for one of ScanQrActivity's tiles: index 0 starts ScannerActivity and
 * index 1 starts RewardActivity. Any other index does nothing, and the host stays on the back
 * stack.
 */
package callbacks

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.ScannerActivity

/** ScanQrActivity's tiles: 0 = camera, the camera scanner; 1 = the coin balance, the rewards screen. */
class CameraClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> host.startActivity(Intent(host, ScannerActivity::class.java))
            1 -> host.startActivity(Intent(host, RewardActivity::class.java))
        }
    }
}

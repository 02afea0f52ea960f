/*
 * Opens the camera scanner from the status-saver screen's camera button.
 */
package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.ScannerActivity

/** StatusSaverScreen's camera button (index 15): the camera scanner. */
class CameraClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only index 15 acts; any other index leaves the click without effect.
        when (index) {
            15 -> host.startActivity(Intent(host, ScannerActivity::class.java))
        }
    }
}

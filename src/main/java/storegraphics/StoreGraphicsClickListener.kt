/*
 * Leaves the store graphics screen for the main hub.
 */
package storegraphics

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity

/** StoreGraphicsReviews' buttons; index tells which: 1 = forward, to the hub. */
class StoreGraphicsClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            1 -> {
                host.startActivity(Intent(host, MainActivity::class.java))
                // finish() removes this screen, so back from the hub does not return to it.
                host.finish()
            }
        }
    }
}

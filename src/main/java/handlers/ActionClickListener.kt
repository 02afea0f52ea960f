package handlers

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew

/** Buttons of the newer screens; index tells which one it serves. */
class ActionClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // RewardActivity, premium: the paywall.
            13 -> host.startActivity(Intent(host, InAppActivityNew::class.java))
        }
    }
}

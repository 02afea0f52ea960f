/*
 * Handles the referral screen's share and premium buttons.
 */
package referral

import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.ReferralActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew

/** The referral screen's buttons: 0 = share the app with the user's code, 1 = premium (the paywall). */
class ShareAndPremiumClickListener(private val activity: ReferralActivity, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                var text = activity.getString(R.string.referral_share_text, activity.packageName)
                // The code line is added only when the user has a code; with userId 0, the bare
                // share text is sent.
                if (activity.userId != 0) text += "\n" + activity.getString(R.string.referral_share_code, activity.userId)
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                // The chooser has no title (null) and lets the user pick the app to share through.
                activity.startActivity(Intent.createChooser(send, null))
            }
            1 -> activity.startActivity(Intent(activity, InAppActivityNew::class.java))
        }
    }
}

package rating

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.hsalf.smilerating.SmileRating
import com.torlera.whatsweb.scanqr.qrscanner.activity.ExitMainActivity

/** Smiley rating listeners; index tells which screen's. */
class SmileyRatingListener(private val host: Activity, private val index: Int) :
    SmileRating.OnSmileySelectionListener {
    override fun onSmileySelected(smiley: Int, reselected: Boolean) {
        when (index) {
            // ExitMainActivity: a lower face asks for feedback by mail.
            14 -> rate(host, smiley) { (host as ExitMainActivity).sendFeedbackEmail() }
        }
    }

    companion object {
        /** A good or great face opens the app's store page to rate it; a lower one runs [feedback]. */
        fun rate(host: Activity, smiley: Int, feedback: () -> Unit) {
            if (smiley >= SmileRating.GOOD) {
                host.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + host.packageName))
                )
            } else {
                feedback()
            }
        }
    }
}

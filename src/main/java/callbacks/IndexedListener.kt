package callbacks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.hsalf.smilerating.SmileRating
import com.torlera.whatsweb.scanqr.qrscanner.SkippableScreenNew.Activity.StoreGraphicsReviews

/** Smiley rating listeners; index tells which screen's. */
class IndexedListener(private val host: Activity, private val index: Int) :
    SmileRating.OnSmileySelectionListener {
    override fun onSmileySelected(smiley: Int, reselected: Boolean) {
        when (index) {
            // StoreGraphicsReviews: a good or great face opens the app's store page to rate it; a
            // lower one asks for feedback by mail.
            13 -> if (smiley >= SmileRating.GOOD) {
                host.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + host.packageName))
                )
            } else {
                (host as StoreGraphicsReviews).sendFeedbackEmail()
            }
        }
    }
}

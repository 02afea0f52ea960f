package callbacks

import android.app.Activity
import com.hsalf.smilerating.SmileRating
import com.torlera.whatsweb.scanqr.qrscanner.SkippableScreenNew.Activity.StoreGraphicsReviews
import rating.SmileyRatingListener

/** Smiley rating listeners; index tells which screen's. */
class IndexedListener(private val host: Activity, private val index: Int) :
    SmileRating.OnSmileySelectionListener {
    override fun onSmileySelected(smiley: Int, reselected: Boolean) {
        when (index) {
            // StoreGraphicsReviews: a lower face asks for feedback by mail.
            13 -> SmileyRatingListener.rate(host, smiley) { (host as StoreGraphicsReviews).sendFeedbackEmail() }
        }
    }
}

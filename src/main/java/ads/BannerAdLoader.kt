/*
 * Puts a new adaptive AdMob banner, sized to the screen width, into a screen's container and
 * starts loading it.
 */
package ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.torlera.whatsweb.scanqr.qrscanner.model.Common

/** Loads a banner into a screen's banner container; with no ad the whole banner area is hidden. */
object BannerAdLoader {
    /**
     * The container is emptied and given the new AdView, so repeat calls replace the banner; a
     * null container does nothing. loadingText hides once an ad arrives, and layout, the whole
     * banner area, hides if loading fails.
     */
    fun load(context: Context, container: ViewGroup?, layout: View?, loadingText: TextView?) {
        if (container == null) return
        val adView = AdView(context)
        adView.adUnitId = Common.admob_banner_id
        val metrics = context.resources.displayMetrics
        adView.setAdSize(
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (metrics.widthPixels / metrics.density).toInt())
        )
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                loadingText?.visibility = View.GONE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                layout?.visibility = View.GONE
            }
        }
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}

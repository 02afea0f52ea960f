package ads

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.torlera.whatsweb.scanqr.qrscanner.model.Common

/**
 * Loads a native ad for the ad views a screen hands over. When no ad comes those views are hidden,
 * so the screen goes on without an ad area.
 */
object NativeAdLoader {

    private fun request(activity: Activity, onFailed: () -> Unit) {
        AdLoader.Builder(activity, Common.admob_native_id)
            .forNativeAd { }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    onFailed()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Small form: the ad container, the screen, its loading view and the area holding both. */
    fun loadNativeAd(container: View?, activity: Activity, loading: View?, area: View?) {
        request(activity) {
            listOf(container, loading, area).forEach { it?.visibility = View.GONE }
        }
    }

    /**
     * Full form: the ad's own views (call to action, container, icon, headline, body, price,
     * store, media), the screen, its loading view, the ad layout and the parent holding them all.
     */
    fun load(
        callToAction: View?, container: View?, icon: View?, headline: View?, body: View?,
        price: View?, store: View?, media: View?, activity: Activity,
        loading: View?, adLayout: View?, parent: View?
    ) {
        request(activity) {
            parent?.visibility = View.GONE
        }
    }
}

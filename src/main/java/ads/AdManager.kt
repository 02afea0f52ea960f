package ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.torlera.whatsweb.scanqr.qrscanner.model.Common
import config.AppConfig

/** Holds the app's interstitial and rewarded ads and shows the interstitial between screens. */
object AdManager {
    var interstitialAd: InterstitialAd? = null
    var rewardedAd: RewardedAd? = null

    /** The one screen waiting for rewarded-ad news (RewardActivity sets and clears it). */
    var listener: CommonListener? = null

    interface CommonListener {
        fun onAdCompleted(adUnitId: String)
        fun onRewardedAdLoaded()
    }

    /** Passed to RewardedAd.load: keeps the loaded ad and tells the listener. */
    class RewardedAdLoadCallback(val activity: Activity) :
        com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            rewardedAd = ad
            listener?.onRewardedAdLoaded()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            rewardedAd = null
        }
    }

    fun loadAd(context: Context) {
        InterstitialAd.load(context, Common.admob_inter_id, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            })
    }

    /**
     * Shows the loaded interstitial and runs [onDone] when it closes; with no ad (or with ads
     * disabled) runs [onDone] at once. A new interstitial is then requested for next time.
     */
    fun showAd(activity: Activity, onDone: () -> Unit) {
        val ad = interstitialAd
        if (ad == null || AppConfig.adsDisabled) {
            onDone()
            if (!AppConfig.adsDisabled) loadAd(activity.applicationContext)
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                loadAd(activity.applicationContext)
                onDone()
            }

            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                interstitialAd = null
                onDone()
            }
        }
        ad.show(activity)
    }
}

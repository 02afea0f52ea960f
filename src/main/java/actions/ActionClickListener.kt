/*
 * Serves a button of the newer screens chosen by index; only index 10 acts, showing AdManager's
 * loaded rewarded ad over RewardActivity. Earning the reward credits coins through
 * RewardCoinsCallback. Closing the ad empties AdManager.rewardedAd and then tells
 * AdManager.listener that the rewarded unit finished.
 */
package actions

import ads.AdManager
import android.app.Activity
import android.view.View
import com.google.android.gms.ads.FullScreenContentCallback
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardCoinsCallback
import utils.ToastHelper

/** One-step actions of the newer screens; index tells which button it serves. */
class ActionClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // RewardActivity, watch an ad: the loaded rewarded ad's reward adds App.rewardCoins coins.
            10 -> {
                val activity = host as RewardActivity
                val ad = AdManager.rewardedAd
                // When no ad is loaded yet, or the last one was already used, the user gets a
                // retry toast and nothing is shown.
                if (ad == null) {
                    ToastHelper.show(activity, activity.getString(R.string.try_again_in_a_moment))
                    return
                }
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // A rewarded ad can be shown only once, so the slot is emptied before the
                        // listener hears of it. A later press then finds no ad until a new one is
                        // loaded.
                        AdManager.rewardedAd = null
                        AdManager.listener?.onAdCompleted(App.rewardedAdUnitId)
                    }
                }
                ad.show(activity) { RewardCoinsCallback(activity).invoke() }
            }
        }
    }
}

/*
 * Drives RewardActivity's back and claim buttons. A claim credits coins through
 * RewardCoinsCallback and then refreshes the screen's reward views.
 */
package callbacks

import android.content.Context
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardCoinsCallback
import utils.ToastHelper

/** The rewards screen's buttons: 0 = back, 1 = claim App.rewardCoins coins while under the limit. */
class RewardClickListener(private val activity: RewardActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> activity.finish()
            1 -> {
                // The counter in the "rewards" preferences reads 30 when unset. A claim goes
                // through while the counter is at most App.rewardCoinsLimit: 30 against a limit of
                // 30 passes, 31 does not.
                val rewardLimiter = activity.getSharedPreferences("rewards", Context.MODE_PRIVATE)
                    .getInt("rewardLimiter", 30)
                if (rewardLimiter <= App.rewardCoinsLimit!!) {
                    RewardCoinsCallback(activity).invoke()
                    activity.updateRewardViews()
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.coin_limit_reached))
                }
            }
        }
    }
}

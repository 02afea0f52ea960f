/*
 * Validates a friend's referral code before the reward step, or gives the user their own code. The
 * friend's code goes to the activity's showAdAndReward, and the user's own code is stored in the
 * "rewards" file.
 */
package referral

import android.content.Context
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.ReferralActivity

/**
 * The referral screen's code buttons: 0 = submit the friend's code typed in the OTP field (once, not
 * the user's own), 1 = give the user a referral code from App.referenceCodes when there is none yet.
 */
class SubmitAndCodeClickListener(private val activity: ReferralActivity, private val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // Runs before the checks below, which read activity.userId and
                // activity.referredNumber.
                activity.loadUserData()
                // Input that does not parse gives null; for example, "12ab" is null and "0042" is
                // 42.
                val code = activity.otpView.text.toString().toIntOrNull()
                when {
                    // A missing code, 0, or the user's own code is rejected before the
                    // already-used check.
                    code == null || code == 0 || code == activity.userId -> activity.showAdAndReward(
                        activity.getString(R.string.invalid_referral_code), R.color.referral_error, true, null
                    )
                    // A nonzero referredNumber means a friend's code was already accepted, so a
                    // second one is refused.
                    activity.referredNumber != 0 -> activity.showAdAndReward(
                        activity.getString(R.string.referral_code_used), R.color.referral_error, true, null
                    )
                    else -> activity.showAdAndReward(null, null, false, code)
                }
            }
            1 -> {
                // A code is assigned only once; a user who already has one gets nothing new.
                if (activity.userId != 0) return
                val codes = App.referenceCodes
                if (codes == null) {
                    // With the codes not loaded yet, this starts the load and shows a notice; the
                    // user has to tap again once the codes arrive.
                    App.DataLoader.load()
                    activity.showError(R.color.colorPrimary, activity.getString(R.string.referral_code_loading))
                    return
                }
                val id = codes.random()
                // Stored under "userId", the key that ReferralTracker reads, then mirrored into
                // the activity field and its view.
                activity.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit().putInt("userId", id).apply()
                activity.userId = id
                activity.userIdView.text = id.toString()
            }
        }
    }
}

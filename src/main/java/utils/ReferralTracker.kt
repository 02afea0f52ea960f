package utils

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.os.Bundle

/** Logs each opening of the referral screen with the user's referral code (0 while none). */
class ReferralTracker(private val activity: Activity) {
    fun track() {
        val userId = activity.getSharedPreferences("rewards", Context.MODE_PRIVATE).getInt("userId", 0)
        Analytics.get().logEvent("ReferralScreenOpened", Bundle().apply {
            putString("message", userId.toString())
        })
    }
}

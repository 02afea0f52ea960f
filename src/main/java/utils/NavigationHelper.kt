package utils

import ads.AdManager
import android.app.Activity

/** Leaves a screen through the interstitial: [block] runs when it closes, or at once with no ad. */
object NavigationHelper {
    fun runAfter(activity: Activity, block: () -> Unit) = AdManager.showAd(activity, block)
}

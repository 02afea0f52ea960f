package config

import android.app.Activity

/** Chooses between the native ad area and the banner area of a screen. */
object AdConfig {
    /** A native ad needs room: only screens at least this tall (in dp) show one, others a banner. */
    private const val NATIVE_AD_MIN_SCREEN_HEIGHT_DP = 640

    fun shouldShowNativeAd(activity: Activity): Boolean =
        activity.resources.configuration.screenHeightDp >= NATIVE_AD_MIN_SCREEN_HEIGHT_DP
}

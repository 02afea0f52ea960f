package com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common

/**
 * The application: starts the remote config fetch and the billing client, and holds the values the
 * newer screens share.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Common.fetchRemoteConfig(this)
        remoteConfig = Common.firebaseRemoteConfig
        DataLoader.load()
        CheckPurchases.setup_billing_client(this)
    }

    /** Loads the reward and referral values from remote config; they stay unset until it succeeds. */
    object DataLoader {
        fun load() {
            val config = remoteConfig ?: return
            config.fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    rewardCoins = config.getString("rewardCoins").toIntOrNull()
                    rewardCoinsLimit = config.getString("rewardCoinsLimit").toIntOrNull()
                    referralEnabled = config.getBoolean("referralEnabled")
                    referralReward = config.getString("referralReward").toFloatOrNull()
                    referenceCodes = config.getString("referenceCodes").split(",")
                        .mapNotNull { it.trim().toIntOrNull() }.ifEmpty { null }
                    referralData = config.getString("referralData").ifEmpty { null }
                }
            }
        }
    }

    companion object {
        lateinit var instance: App
        var remoteConfig: FirebaseRemoteConfig? = null

        // Remote-config values: until the config is loaded they keep these defaults.
        var adsEnabled = false
        var adStatus = ""
        var adFlag = ""
        var bannerAdStatus = ""
        var interstitialFlag = ""
        var rewardedAdUnitId = ""
        var rewardCoins: Int? = null
        var rewardCoinsLimit: Int? = null
        var freeAccess = false
        var referralEnabled = false
        var referralReward: Float? = null
        var referralData: String? = null
        var referenceCodes: List<Int>? = null

        // Screen-name debug toasts, shown where the flag is "1".
        var debugFlag = ""
        var debugToast = ""
        var debugToastStatus = ""
        var activityToastFlag = ""
        var showScreenNameToast = ""
        var showDebugToasts = ""
        var screenNameToast = ""

        // State of this run of the app.
        var appStateFlag = 0
        var sessionFlag = 0
        var isPrivacyPolicyPending = false
        var returnToMain = false
        var networkScreenState = 0
        var fromSplash = false
        var showAppOpenAd = false
        var coinsDeducted = false
        var isAdShowing = false
        val handler = Handler(Looper.getMainLooper())
        var runnable: Runnable? = null

        // Store prices, as InAppActivityNew reads them.
        var currencySymbol = ""
        var commaDecimal = false
        var firstPrice = 0f
    }
}

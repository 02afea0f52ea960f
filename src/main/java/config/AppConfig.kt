package config

import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases

/** Premium state of the newer screens, taken from the billing state only. */
object AppConfig {
    val isPremium: Boolean
        get() = CheckPurchases.isPurchase

    /** Premium users get no ads. */
    val adsDisabled: Boolean
        get() = isPremium
}

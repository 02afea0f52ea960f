package config

import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import premium.BillingHelper

/** Premium state of the newer screens: a plan bought on either paywall (older or newer). */
object AppConfig {
    val isPremium: Boolean
        get() = CheckPurchases.isPurchase || BillingHelper.isPurchased

    /** Premium users get no ads. */
    val adsDisabled: Boolean
        get() = isPremium
}

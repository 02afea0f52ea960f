package billing

import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases

/** The billing state of the newer screens: the purchase CheckPurchases found. */
object PurchaseState {
    val isPurchased: Boolean
        get() = CheckPurchases.isPurchase
}

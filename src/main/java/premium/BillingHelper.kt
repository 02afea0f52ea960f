/*
 * Holds billing state in one process-wide object. setup builds a single client; once its
 * connection is up, it restores owned purchases and fetches the product details into the six
 * product fields. Restored and new purchases both go through updatePurchases, which sets
 * isPurchased. The launch methods do nothing until setup has made a client.
 */
package premium

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.torlera.whatsweb.scanqr.qrscanner.R

/**
 * Play Billing of the newer paywall: connects once, fetches the plans (five subscriptions and a
 * one-time product), tells whether one of them is owned, and launches their purchase.
 */
object BillingHelper {
    /**
     * Only ever set to true in this object; nothing here clears it.
     */
    var isPurchased = false
    /**
     * True after a successful connection, false again after a disconnect.
     */
    var isBillingReady = false
    /**
     * Each product field stays null until its details query answers, and stays null if the store
     * does not return that ID.
     */
    var weeklyProduct: SkuDetails? = null
    var monthlyProduct: SkuDetails? = null
    var threeMonthProduct: SkuDetails? = null
    var sixMonthProduct: SkuDetails? = null
    var yearlyProduct: SkuDetails? = null
    var oneTimeProduct: SkuDetails? = null

    private var billingClient: BillingClient? = null
    /**
     * The order matters: the first five IDs are subscriptions and the last is the one-time
     * product, and querySkus maps details back by position.
     */
    private var skus = emptyList<String>()

    fun setup(context: Context) {
        // A second call returns early while a client exists; a disconnect clears the client, so a
        // later setup builds a new one.
        if (billingClient != null) return
        skus = listOf(
            R.string.premium_weekly, R.string.premium_monthly, R.string.premium_three_months,
            R.string.premium_six_months, R.string.premium_yearly, R.string.premium_one_time
        ).map { context.getString(it) }
        // The client keeps the application context, because this object outlives any single
        // screen.
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    updatePurchases(purchases)
                }
            }
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // A failed setup leaves isBillingReady false but keeps the client, so a later
                // setup returns early.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                isBillingReady = true
                client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, list -> updatePurchases(list) }
                client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, list -> updatePurchases(list) }
                // take(5) sends the five subscription IDs as SUBS and takeLast(1) sends the
                // one-time ID as INAPP.
                querySkus(client, BillingClient.SkuType.SUBS, skus.take(5))
                querySkus(client, BillingClient.SkuType.INAPP, skus.takeLast(1))
            }

            override fun onBillingServiceDisconnected() {
                isBillingReady = false
                billingClient = null
            }
        })
    }

    private fun querySkus(client: BillingClient, type: String, list: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(list).setType(type).build()
        client.querySkuDetailsAsync(params) { _, details ->
            details?.forEach {
                // indexOf gives the ID's position in skus; for example, the yearly ID is at 4. An
                // ID that is not in the list gives -1 and is ignored.
                when (skus.indexOf(it.sku)) {
                    0 -> weeklyProduct = it
                    1 -> monthlyProduct = it
                    2 -> threeMonthProduct = it
                    3 -> sixMonthProduct = it
                    4 -> yearlyProduct = it
                    5 -> oneTimeProduct = it
                }
            }
        }
    }

    /** An owned plan makes the user premium; a purchase not yet acknowledged is acknowledged. */
    private fun updatePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // A purchase counts only if it holds at least one of this object's product IDs.
            if (purchase.skus.none { it in skus }) continue
            isPurchased = true
            // Play Billing refunds purchases that stay unacknowledged, so each new one is
            // acknowledged here; the result is ignored.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient?.acknowledgePurchase(params) { }
            }
        }
    }

    /**
     * Both launchers run the same flow; the product type comes from the SkuDetails passed in.
     */
    fun launchSubscriptionPurchase(activity: Activity, product: SkuDetails) = launchPurchase(activity, product)

    fun launchInAppPurchase(activity: Activity, product: SkuDetails) = launchPurchase(activity, product)

    private fun launchPurchase(activity: Activity, product: SkuDetails) {
        billingClient?.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product).build())
    }
}

/*
 * Wraps Google Play Billing in static state shared by the whole app. setup_billing_client must run
 * first: it stores the context, reads the four product IDs from string resources and builds the
 * client. The client's connection callback then loads owned purchases and the details of each
 * product. Those details feed launch_billing_flow. Purchase results arrive in
 * purchasesUpdatedListener and pass through handlePurchase, which acknowledges new purchases and
 * re-reads what is owned. Each of these paths ends by writing isPurchase, the flag that tells
 * whether any of the four products is held.
 */
package com.torlera.whatsweb.scanqr.qrscanner.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torlera.whatsweb.scanqr.qrscanner.R;

import java.util.ArrayList;
import java.util.List;

public class CheckPurchases {


    /**
     * Built in setup_billing_client; every other method dereferences it, so calling them before
     * setup throws a NullPointerException.
     */
    public static BillingClient billingClient;

    /**
     * Set to true only once a setup result reports OK. Nothing in this class resets it on
     * disconnect.
     */
    public static boolean isBpClientReady = false;
    /**
     * True when an owned product matching one of the four IDs is in the PURCHASED state. It is
     * rewritten by updatePurchases and get_owned_purchases.
     */
    public static boolean isPurchase = false;



    /**
     * Filled asynchronously by query_subscriptions and query_products. Each stays null until its
     * product's details arrive, or if the store returns an empty list.
     */
    public static SkuDetails week1Detail;
    public static SkuDetails week4detail;
    public static SkuDetails month3Detail;
    public static SkuDetails lifetimeDetail;


    /**
     * Product IDs read from string resources in setup_billing_client. They are null until then, so
     * the queries and comparisons below depend on setup having run.
     */
    public static String ONE_WEEK;
    public static String FOUR_WEEK;
    public static String THREE_MONTH;
    public static String LIFETIME;

    /**
     * Context captured at setup, so that the static listeners can show toasts and pass a context
     * to handlePurchase.
     */
    public static Context contextGlobal;



    // Purchase Listener for user Actions on Purchases Flow
    public static PurchasesUpdatedListener purchasesUpdatedListener =
            new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult,  List<Purchase> purchases) {
                    // Purchases are handled only on an OK response with a non-null list.
                    // Cancellations and errors fall to the else branch.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase,contextGlobal);
                        }
                    }else {
                        try {
                            // A debug message is shown as a toast only when it is non-empty. The
                            // try keeps a null message or a null context from crashing the
                            // callback.
                            if (!billingResult.getDebugMessage().isEmpty())
                            Toast.makeText(contextGlobal, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }
            };


    /**
     * Connection callback passed to startConnection. Its work happens only after a successful
     * setup.
     */
    public static BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                isBpClientReady = true;
                try {
                    // Owned purchases are read first, so isPurchase is correct before the two
                    // asynchronous detail queries return.
                    get_owned_purchases();
                    query_subscriptions();
                    query_products();
                }catch (Exception e){
                    Log.d("Exception",e.toString());
                }
            }

        }
        @Override
        public void onBillingServiceDisconnected() {
        }
    };

    /**
     * Recomputes isPurchase from a given list. The flag stays true only if the loop breaks on a
     * PURCHASED item holding one of the four IDs. For example, with [pending item, purchased
     * FOUR_WEEK] the first item sets false, then the second sets true and stops the loop.
     */
    public static void updatePurchases(List<Purchase> purchases) {
        List<Purchase> myPurchases = new ArrayList<>();
        // An empty list means nothing is owned.
        if (purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && (purchase.getSkus().contains(ONE_WEEK) || purchase.getSkus().contains(FOUR_WEEK)
                        || purchase.getSkus().contains(THREE_MONTH) || purchase.getSkus().contains(LIFETIME))) {
                    isPurchase = true ;
                    break ;
                }
                else {
                    isPurchase = false ;
                }
            }
        } else {
            isPurchase = false ;
        }
    }

    /**
     * Must be called before any other method here. It sets up the IDs, the client and the
     * connection in that order.
     */
    public static void setup_billing_client(Context context) {

        contextGlobal = context;

        ONE_WEEK = context.getString(R.string.oneWeek);
        FOUR_WEEK = context.getString(R.string.fourWeek);
        THREE_MONTH = context.getString(R.string.threeMonth);
        LIFETIME = context.getString(R.string.lifeTime);

        // enablePendingPurchases lets the library deliver PENDING purchases. handlePurchase acts
        // only on PURCHASED ones.
        billingClient =
                BillingClient.newBuilder(context)
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();

        // Connects only when not already ready. A freshly built client is normally not ready, so
        // this usually connects.
        if (!billingClient.isReady()) {
            billingClient.startConnection(billingClientStateListener);
        }

    }

    /**
     * Starts the Play purchase screen for one product. skuDetails must be non-null, as getTitle is
     * called on it right away, so the details query for that product must have finished.
     */
    public static void launch_billing_flow(Activity activity, SkuDetails skuDetails) {


        Log.d("skuDetails",skuDetails.getTitle());
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                        .build();
        // The result code only says whether the screen opened. The purchase outcome comes later
        // through purchasesUpdatedListener.
        int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams)
                .getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
        }
        else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
            Toast.makeText(activity, "Billing Unavailable!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    // Helper to get subscriptions objects params
    public static void query_subscriptions() {

        // The three subscription IDs are queried together as type SUBS. LIFETIME is queried
        // separately in query_products as INAPP.
        List<String> skuList = new ArrayList<>();
        skuList.add(ONE_WEEK);
        skuList.add(FOUR_WEEK);
        skuList.add(THREE_MONTH);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        try {
                            // A null list leaves the existing details unchanged, while an empty
                            // list clears all three below.
                            if (skuDetailsList == null) {
                                Log.d("skuDetailsList","null");
                            } else if (skuDetailsList.size() > 0) {

                                for (SkuDetails skuDetails : skuDetailsList) {
                                    Log.d("skuList",skuDetails.getSku());
                                    // Each returned item is matched by exact ID to its field.
                                    // Items with other IDs are ignored.
                                    if (skuDetails.getSku().equals(ONE_WEEK)) {
                                        week1Detail = skuDetails;
                                    } else
                                    if (skuDetails.getSku().equals(FOUR_WEEK)) {
                                        week4detail = skuDetails;
                                    } else
                                    if (skuDetails.getSku().equals(THREE_MONTH)) {
                                        month3Detail = skuDetails;
                                    }

                                }
                            } else {
                                week1Detail = null;
                                week4detail = null;
                                month3Detail = null;

                            }
                        }catch (Exception e){
                            Log.d("skuDetailsList",e.toString());
                        }

                    }
                });
    }

    // Helper fx to get one time purchase items
    public static void query_products() {

        // Single one-time product query, whose result fills lifetimeDetail.
        List<String> skuList = new ArrayList<>();
        skuList.add(LIFETIME);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        try {
                            if (skuDetailsList == null) {
                                Log.d("skuDetailsList","null");
                            } else if (skuDetailsList.size() > 0) {

                                for (SkuDetails skuDetails : skuDetailsList) {
                                    Log.d("inapplist",skuDetails.getTitle());
                                    if (skuDetails.getSku().equals(LIFETIME)) {
                                        lifetimeDetail = skuDetails;
                                    }
                                }
                            }
                            else {
                                // An empty response clears any lifetimeDetail loaded earlier.
                                lifetimeDetail = null;
                            }
                        }catch (Exception e){
                            Log.d("skuDetailsList", String.valueOf(e));
                        }




                    }
                });
    }


    /**
     * Reads purchases synchronously through queryPurchases and sets isPurchase. The LIFETIME
     * in-app product is checked first, and subscriptions only when that check did not find it.
     */
    public static void get_owned_purchases() {
        Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Purchase.PurchasesResult subResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

        List<Purchase> inAppPurchaseList = inAppResult.getPurchasesList();
        List<Purchase> subPurchaseList = subResult.getPurchasesList();


        // A null in-app list counts as not owned.
        if (inAppPurchaseList != null) {

            for (Purchase p:
                    inAppPurchaseList) {
                // Stops at the first PURCHASED item holding LIFETIME. Without the break, a later
                // item would overwrite true with false.
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && p.getSkus().contains(LIFETIME)){

                    isPurchase = true ;
                    break ;
                }
                else {
                    isPurchase = false ;
                }
            }
        }

        else {
            isPurchase = false ;
        }

        // Skipped when LIFETIME was found, so an owned lifetime product is never overwritten by
        // subscription results.
        if (!isPurchase) {
            if (subPurchaseList != null) {

                for (Purchase p:
                        subPurchaseList) {
                    // Any one of the three subscription IDs in the PURCHASED state is enough to
                    // set the flag.
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && (p.getSkus().contains(ONE_WEEK) || p.getSkus().contains(FOUR_WEEK)
                            || p.getSkus().contains(THREE_MONTH))) {
                        isPurchase = true ;
                        break ;
                    }
                    else {
                        isPurchase = false ;
                    }
                }

            }
            else {
                isPurchase = false ;
            }
        }


    }


    /**
     * Refreshes ownership once a purchase is confirmed. The context parameter is not read.
     */
    public static void onPurchasedItemDialog(Context context) {

        get_owned_purchases();

    }


    /**
     * Ignores purchases that are not PURCHASED, such as pending ones. It acknowledges
     * unacknowledged purchases, since Play Billing refunds purchases that are not acknowledged in
     * time, and then refreshes isPurchase.
     */
    public static void handlePurchase(final Purchase purchase, final Context context) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        // Ownership is re-read only after an OK acknowledgement. On failure
                        // isPurchase is left as it was.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            onPurchasedItemDialog(context);

                        }
                    }
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
            else
            {
                // Already acknowledged purchases skip the call and go straight to the refresh.
                onPurchasedItemDialog(context);
            }

        }


    }



}

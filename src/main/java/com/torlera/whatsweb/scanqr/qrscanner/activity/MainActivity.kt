/*
 * Runs the app's home screen. Its buttons open the scanner, web view, status saver, direct chat
 * and bios screens. Unless CheckPurchases.isPurchase is set, it also loads a native ad and
 * interstitial ads, chosen by the flags and ids in Common. A Facebook native ad takes precedence
 * over an AdMob one, while both kinds of interstitial can be loaded side by side. Before it
 * navigates, onClick or onBackPressed records the destination in checkAds and shows a loaded
 * Facebook interstitial first, otherwise an AdMob one, and the ad's dismissal or failure callback
 * then opens the screen; the status saver route also passes through a storage permission check.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.facebook.ads.Ad
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.WhatsDirectScreen

class MainActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        /**
         * Request code passed to requestPermissions in request_permissions_storage and matched
         * again in onRequestPermissionsResult; the two uses must stay equal for the result to open
         * the status saver.
         */
        private var STORAGE_CODE_READ = 112
    }


    /**
     * Holds the most recently requested Facebook native ad; the load listener compares the loaded
     * ad with this field by identity, so a newer request makes callbacks for older ones do
     * nothing.
     */
    var fbNativeAd: com.facebook.ads.NativeAd? = null

    /**
     * Replaced by a fresh instance on every load_interstitial call and never set back to null, so
     * callers check isAdLoaded before showing it.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Set only by a successful AdMob load, and cleared on load failure or once the ad is shown, so
     * a non-null value is an ad that has not yet been displayed.
     */
    var interstitialAd_admob: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Destination picked by the last button or back press, read by the Facebook interstitial's
     * dismissal listener. The routed values are "status", "Direct", "bios" and "Back"; the initial
     * value matches none of them, so a dismissal before any choice only reloads the ad.
     */
    var checkAds: String = "nowWhere"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Audience Network is initialised before any Facebook ad object is created below.
        AudienceNetworkAds.initialize(this)

        // Only the first matching branch runs: when both networks are enabled for the main native
        // slot, the Facebook ad is requested and the AdMob one is not. With neither, bottom_area
        // keeps the visibility it has in the layout.
        when {
            (!CheckPurchases.isPurchase && Common.fb_ads && Common.fb_native_main) && Common.fb_native_id.isNotEmpty() -> {
                findViewById<View>(R.id.bottom_area).visibility = View.VISIBLE
                load_native_fb(Common.fb_native_id)
            }
            (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_native_main) && Common.admob_native_id.isNotEmpty() -> {
                findViewById<View>(R.id.bottom_area).visibility = View.VISIBLE
                load_native_admob(Common.admob_native_id)
            }
        }

        // Unlike the native slot, both interstitials may be loaded; the click handlers try
        // Facebook first and fall back to AdMob.
        if (!CheckPurchases.isPurchase && Common.fb_ads && Common.fb_inter_main && Common.fb_inter_id.isNotEmpty())
            load_interstitial(Common.fb_inter_id)
        if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_inter_main && Common.admob_inter_id.isNotEmpty())
            load_admob_interstitial(Common.admob_inter_id)

        val btnOpenInApp = findViewById<ImageView>(R.id.btnOpenInApp)
        // The null check covers a layout without this view; for purchasers it is hidden with
        // INVISIBLE, which keeps its space in the layout.
        if (CheckPurchases.isPurchase&&btnOpenInApp!=null) btnOpenInApp.visibility=View.INVISIBLE

    }

    /**
     * Ids not listed are ignored. The three ad-gated branches share one pattern. A loaded Facebook
     * interstitial is shown and navigation waits for its dismissal listener; otherwise the AdMob
     * interstitial is shown with a callback that navigates on dismissal or on failure to show;
     * with neither ad, the screen opens at once.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnOpenScanner -> {
                // The scanner route is the only one that passes a named extra, "next" set to
                // "scanner".
                startActivityIntent(LoadingScreen::class.java, "next", "scanner")
            }
            R.id.btnOpenWhatsWeb -> {
                startActivityIntent(WebViewActivity::class.java, "", "")
            }
            R.id.btnOpenStatusSaver -> {
                checkAds = "status"
                if (interstitialAd != null) {
                    // A Facebook ad that exists but has not finished loading falls through to the
                    // AdMob check instead of blocking the click.
                    if (interstitialAd!!.isAdLoaded) {
                        interstitialAd!!.show()
                        return
                    }
                }
                if (interstitialAd_admob != null) {
                    // The callback is attached before show so that both dismissal and failure to
                    // show end in open_status_saver.
                    interstitialAd_admob!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            open_status_saver()

                        }

                        override fun onAdShowedFullScreenContent() {
                            // Clearing the field here stops the same AdMob ad from being shown
                            // twice; a new one is requested only after dismissal.
                            interstitialAd_admob = null
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // The next ad is requested before navigating, so it may be ready for a
                            // later click.
                            load_admob_interstitial(Common.admob_inter_id)
                            open_status_saver()
                        }
                    }
                    interstitialAd_admob!!.show(this)
                } else {
                    open_status_saver()
                }
            }
            R.id.btnOpenDirectChat -> {
                checkAds = "Direct"
                if (interstitialAd != null) {
                    if (interstitialAd!!.isAdLoaded) {
                        interstitialAd!!.show()
                        return
                    }
                }
                if (interstitialAd_admob != null) {
                    interstitialAd_admob!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // A failure to show still opens the direct chat screen but does not
                            // request a new ad.
                            startActivityIntent(WhatsDirectScreen::class.java, "", "")
                        }

                        override fun onAdShowedFullScreenContent() {
                            interstitialAd_admob = null
                        }

                        override fun onAdDismissedFullScreenContent() {
                            load_admob_interstitial(Common.admob_inter_id)
                            startActivityIntent(WhatsDirectScreen::class.java, "", "")
                        }
                    }
                    interstitialAd_admob!!.show(this)
                } else {
                    startActivityIntent(WhatsDirectScreen::class.java, "", "")
                }
            }
            R.id.btnOpenWhatBios -> {
                checkAds = "bios"
                if (interstitialAd != null) {
                    if (interstitialAd!!.isAdLoaded) {
                        interstitialAd!!.show()
                        return
                    }
                }
                if (interstitialAd_admob != null) {
                    interstitialAd_admob!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            startActivityIntent(WhatBiosActivity::class.java, "", "")
                        }

                        override fun onAdShowedFullScreenContent() {
                            interstitialAd_admob = null
                        }

                        override fun onAdDismissedFullScreenContent() {
                            load_admob_interstitial(Common.admob_inter_id)
                            startActivityIntent(WhatBiosActivity::class.java, "", "")
                        }
                    }
                    interstitialAd_admob!!.show(this)
                } else {
                    startActivityIntent(WhatBiosActivity::class.java, "", "")
                }
            }
            R.id.btnOpenInApp -> {
                startActivityIntent(WelcomeScreen::class.java, "", "")
            }
        }
    }

    /**
     * Opens the screen straight away when neither storage permission reports PERMISSION_DENIED.
     * Otherwise the explanation dialog is shown only on Android M and later, where runtime
     * permissions exist; below M the denied branch opens the screen anyway.
     */
    private fun open_status_saver() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_DENIED
        ) {
            startActivityIntent(StatusSaverActivity::class.java, "", "")
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                request_permissions_storage()

            } else {
                startActivityIntent(StatusSaverActivity::class.java, "", "")
            }
        }
    }

    private fun request_permissions_storage() {
        // Not cancelable and not dismissed by outside touches, so the user must choose Grant or
        // Later, and each button leads to the status saver by its own path.
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("Permission")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage("Grant Storage permission to access WhatsApp Status.")
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            "Grant",
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    // The version check is repeated because Activity.requestPermissions exists
                    // only from M onward.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            ),
                            STORAGE_CODE_READ
                        )
                    }
                }

            })
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            "Later",
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    // Later opens the status saver without asking for any permission.
                    startActivityIntent(StatusSaverActivity::class.java, "", "")
                }

            })
        dialog.show();
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reacts only to the request code from request_permissions_storage and opens
        // StatusSaverActivity once the user has answered the system prompt.
        if (requestCode == STORAGE_CODE_READ) {
            val intent = Intent(this, StatusSaverActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * super is not called, so this activity is not finished here. ExitMainActivity is started after
     * the ad, or straight away when there is none.
     */
    override fun onBackPressed() {
        // Marks the back route so that the Facebook dismissal listener opens ExitMainActivity.
        checkAds = "Back"
        if (interstitialAd != null) {
            if (interstitialAd!!.isAdLoaded) {
                interstitialAd!!.show()
                return
            }
        }
        if (interstitialAd_admob != null) {
            interstitialAd_admob!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    val intent = Intent(this@MainActivity, ExitMainActivity::class.java)
                    startActivity(intent)
                }

                override fun onAdShowedFullScreenContent() {
                    interstitialAd_admob = null
                }

                override fun onAdDismissedFullScreenContent() {
                    load_admob_interstitial(Common.admob_inter_id)
                    val intent = Intent(this@MainActivity, ExitMainActivity::class.java)
                    startActivity(intent)
                }
            }
            interstitialAd_admob!!.show(this)
        } else {
            val intent = Intent(this@MainActivity, ExitMainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * All screen changes except the back route and the permission result go through here, and each
     * call adds exactly one string extra stored under name.
     */
    fun startActivityIntent(newIntent: Class<*>, name: String, value: String) {
        val intent = Intent(this, newIntent)
            .putExtra(name, value)
        startActivity(intent)
    }

    /**
     * Builds a new Facebook native ad, stores it in fbNativeAd and requests it with a listener
     * that renders it into fb_ad_view once loaded. Load failures are only logged, which leaves the
     * container unchanged.
     */
    fun load_native_fb(fb_native_id: String) {
        fbNativeAd = com.facebook.ads.NativeAd(
            this, fb_native_id
        )
        val nativeAdListener: com.facebook.ads.NativeAdListener = object : com.facebook.ads.NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                // Native ad failed to load

                Log.e("ad", "Native ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (fbNativeAd == null || fbNativeAd !== ad) {
                    // Ignores a callback for an ad that is no longer the current request, for
                    // example one replaced by a later load_native_fb call.
                    return
                }
                Log.e("ad", "loaded")

                // Inflate Native Ad into Container
                val adView = NativeAdView.render(this@MainActivity, fbNativeAd)
                val nativeAdLayout = findViewById<LinearLayout>(R.id.fb_ad_view)
                nativeAdLayout.visibility = View.VISIBLE
                // The rendered view fills the container in both width and height.
                nativeAdLayout.addView(adView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Request an ad
        fbNativeAd!!.loadAd(
            fbNativeAd!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Creates a fresh Facebook interstitial and starts loading it. Only its dismissal callback
     * acts: it requests a new ad from Common.fb_inter_id, then routes on checkAds.
     */
    private fun load_interstitial(fb_inter_id: String) {
        interstitialAd = InterstitialAd(this, fb_inter_id)
        val interstitialAdListener = object : InterstitialAdListener {

            override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {

            }

            override fun onAdLoaded(ad: Ad) {

            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {

            }

            override fun onInterstitialDisplayed(ad: Ad) {

            }

            override fun onInterstitialDismissed(ad: Ad) {
                // The reload runs before navigating and swaps interstitialAd for an instance that
                // has not loaded yet, so the next click falls back to AdMob until the new ad is
                // ready.
                load_interstitial(Common.fb_inter_id)
                if (checkAds == "Back") {
                    val intent = Intent(this@MainActivity, ExitMainActivity::class.java)
                    startActivity(intent)
                } else if (checkAds == "Direct") {
                    startActivityIntent(WhatsDirectScreen::class.java, "", "")
                } else if (checkAds == "bios") {
                    startActivityIntent(WhatBiosActivity::class.java, "", "")
                } else if (checkAds == "status") {
                    // The status route goes through the permission check rather than opening
                    // StatusSaverActivity directly.
                    open_status_saver()

                }
            }
        }
        // load the ad
        interstitialAd!!.loadAd(
            interstitialAd!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()

        )
    }

    /**
     * Loading is asynchronous: interstitialAd_admob keeps its current value until one of these
     * callbacks runs, so a click made while loading sees that value.
     */
    private fun load_admob_interstitial(admobInterId: String) {
        val adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
            admobInterId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    interstitialAd_admob = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd_admob = null

                }
            })
    }

    /**
     * Requests one AdMob native ad. On success it is inflated from admob_layout, filled by
     * inflateAdmob and placed in admob_ad_view; the AdListener only logs.
     */
    private fun load_native_admob(admobNative: String) {
        var builder = AdLoader.Builder(this, admobNative)
        builder.forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
            override fun onNativeAdLoaded(ad: NativeAd) {
                // An exception while inflating or filling the ad is logged and the ad is not
                // added, although the container may already have been made visible.
                try {
                    var frameLayout = findViewById<FrameLayout>(R.id.admob_ad_view)
                    frameLayout.visibility = View.VISIBLE
                    var adView: com.google.android.gms.ads.nativead.NativeAdView = layoutInflater.inflate(
                        R.layout.admob_layout,
                        null
                    ) as com.google.android.gms.ads.nativead.NativeAdView
                    inflateAdmob(ad, adView)
                    // Clearing first keeps at most one ad view in the container when a later load
                    // succeeds.
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                } catch (e: Exception) {
                    Log.d("Exception", e.toString())
                }

            }
        })

        val adOptions = NativeAdOptions.Builder().build()
        builder.withNativeAdOptions(adOptions)
        var adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d("MyKeyADs", "Loaded Native Admob SplashActivity")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.d("MyKeyADs", "Failed Native Admob SplashActivity")
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Every asset view is registered on adView before setNativeAd at the end binds the ad to those
     * views. A missing optional asset hides its view with INVISIBLE, which keeps its space, except
     * the icon, which uses GONE and collapses.
     */
    private fun inflateAdmob(nativeAd: NativeAd, adView: com.google.android.gms.ads.nativead.NativeAdView) {
        Log.d("MyKeyADs", "Populate Native Admob SplashActivity")
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        (adView.headlineView as TextView).text = nativeAd.headline

        // Headline and media are set unconditionally, while each asset below is checked for null
        // first.
        adView.mediaView.mediaContent = nativeAd.mediaContent

        var body = nativeAd.body
        if (body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = body
        }

        var callToAction = nativeAd.callToAction
        if (callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = callToAction
        }

        var icon: NativeAd.Image? = nativeAd.icon
        if (icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        var price = nativeAd.price
        if (price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = price
        }

        var store = nativeAd.store
        if (store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = store
        }

        // The rating comes as a Double and is converted for the RatingBar, so 4.5 becomes 4.5f.
        var starRating = nativeAd.starRating
        if (starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        var advertiser = nativeAd.advertiser
        if (advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)
        // The video callback is attached only when the media has video content, and its onVideoEnd
        // does nothing beyond the base call.
        var vc = nativeAd.mediaContent.videoController
        if (vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()

                }
            }
        }
    }
}

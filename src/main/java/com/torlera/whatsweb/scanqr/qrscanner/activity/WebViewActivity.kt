/*
 * Hosts a full-screen WebView that loads the URL in R.string.whatsWebUrl, and shows Facebook
 * Audience Network and AdMob interstitials to users who have not made a purchase. onCreate starts
 * both ad loads first, and each load needs CheckPurchases.isPurchase to be false, its own Common
 * flags to be set and a non-empty unit id. It then configures and loads the page. The ad loaders
 * only store their results in the two interstitial fields, which the back button reads later. That
 * button shows a loaded Facebook ad, else a stored AdMob ad, else goes back at once, and closing
 * either ad also ends in onBackPressed.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common
import com.torlera.whatsweb.scanqr.qrscanner.w_web.RecieverError
import com.torlera.whatsweb.scanqr.qrscanner.w_web.WebClient

class WebViewActivity : AppCompatActivity() {
    /**
     * Non-null once load_interstitial has run, but usable only while isAdLoaded is true.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Set only by the AdMob load callback, and cleared on load failure or once shown, so it holds
     * at most one unshown ad.
     */
    var interstitialAd_admob: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    lateinit var myWebView: WebView
    internal var barCode: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        myWebView = findViewById(R.id.myWebView)

        // Both networks can load at once; when both are ready, the back button prefers the
        // Facebook ad.
        if (!CheckPurchases.isPurchase && Common.fb_ads && Common.fb_inter_webview) {
            if (Common.fb_inter_id.isNotEmpty()) {
                load_interstitial(Common.fb_inter_id);
            }
        }

        if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_inter_webview) {
            if (Common.admob_inter_id.isNotEmpty()) {
                load_admob_interstitial(Common.admob_inter_id);
            }
        }

        loadWebView()

        findViewById<ImageView>(R.id.backBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A Facebook ad that failed or is still loading has isAdLoaded false, so control
                // falls through to AdMob or plain back navigation.
                if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
                    interstitialAd!!.show()
                } else {
                    if (interstitialAd_admob != null) {
                        var fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                    onBackPressed()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    // Clearing the field means a later tap never shows the same ad
                                    // again and goes straight back instead.
                                    interstitialAd_admob = null
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    onBackPressed()
                                }

                            }
                        // The callback is set before show so that dismissal and show failures both
                        // lead to onBackPressed.
                        interstitialAd_admob!!.setFullScreenContentCallback(fullScreenContentCallback)

                        interstitialAd_admob!!.show(this@WebViewActivity)
                    } else {
                        onBackPressed()
                    }
                }
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView() {

        // Any exception during setup is printed and swallowed, so the activity stays open even if
        // the page never loads.
        try {

            myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
            myWebView.getSettings().setJavaScriptEnabled(true)
            myWebView.getSettings().setDomStorageEnabled(true)
            myWebView.getSettings().setLoadWithOverviewMode(true)
            myWebView.getSettings().setLoadWithOverviewMode(true)
            myWebView.getSettings().setDatabaseEnabled(true)
            myWebView.getSettings().setBlockNetworkLoads(false)
            myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
            myWebView.getSettings().setBlockNetworkImage(false)
            myWebView.getSettings().setGeolocationEnabled(true)
            myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            myWebView.getSettings().setNeedInitialFocus(false)
            myWebView.getSettings().setSupportMultipleWindows(true)
            // Every page load goes to the network rather than the HTTP cache.
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)

            // The page sees the user agent stored in R.string.webBrowsersString instead of the
            // WebView default.
            myWebView.getSettings()
                .setUserAgentString(getResources().getString(R.string.webBrowsersString));

            myWebView.setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(
                    view: WebView,
                    newProgress: Int
                ) { // called when the progress of the WebView changes
                    super.onProgressChanged(view, newProgress)
                }
            })
            myWebView.webViewClient = RecieverError()
            myWebView.loadUrl(resources.getString(R.string.whatsWebUrl))
            // This replaces the chrome client set above, so WebClient receives the chrome
            // callbacks from here on.
            myWebView.webChromeClient = WebClient(this)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The toolbar up arrow leaves directly and never shows an interstitial.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun onClick_more(v: View) {
        val id = v.id
        // Only the view with id more opens DisableNotificationsHelpSlider, with "next" set to
        // "help". Other views are ignored.
        if (id == R.id.more) {
            val intent = Intent(this, DisableNotificationsHelpSlider::class.java)
                .putExtra("next", "help")
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    private fun load_interstitial(fb_inter_id: String) {

        interstitialAd = InterstitialAd(this, fb_inter_id)

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            // Closing the ad completes the back navigation the user asked for; load errors are
            // ignored and leave isAdLoaded false, so the back button skips this ad.
            override fun onInterstitialDismissed(ad: Ad) {
                onBackPressed()
            }

            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        interstitialAd!!.loadAd(
            interstitialAd!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    private fun load_admob_interstitial(admobInterId: String) {
        var adRequest = AdRequest.Builder().build()

        // Loading is asynchronous, so a back tap before onAdLoaded finds the field null and leaves
        // without an ad.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            this,
            admobInterId,
            adRequest,
            object : InterstitialAdLoadCallback() {

                override fun onAdLoaded(ads: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    interstitialAd_admob = ads
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd_admob = null
                }

            })
    }


}

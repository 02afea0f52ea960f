/*
 * Turns a typed website address into a QR code and offers it in a dialog. From there the user can
 * share it as a cached PNG or save it as a JPEG under Pictures. For users without a purchase,
 * onCreate loads at most one native ad, Facebook before AdMob, and up to two interstitials, as the
 * Common flags allow. Pressing generate first shows a ready interstitial; generateCode then runs
 * from that ad's dismiss callback, or from AdMob's failed-show callback. With no ad ready,
 * generateCode runs at once and fills bmp and qr, which the dialog's buttons read.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import com.google.android.gms.ads.AdError as AdmobAdError
import com.google.android.gms.ads.interstitial.InterstitialAd as AdmobInterstitial
import com.google.android.gms.ads.nativead.NativeAd as AdmobNativeAd
import com.google.android.gms.ads.nativead.NativeAdView as AdmobNativeAdView

/**
 * Builds a website QR from one address field, shows it in a dialog, and lets the user share or save
 * it. Like GenerateQR_contact it shows a native ad and may show an interstitial first, gated on
 * CheckPurchases.isPurchase and the Common *_website flags.
 */
class GenerateQR_websiteProfile : AppCompatActivity() {
    /**
     * The address made file-safe, used as the saved JPEG's name; generateCode sets it before the
     * dialog opens.
     */
    internal var qr: String = ""
    /**
     * The QR image from the last generateCode run; the dialog's preview and save read it.
     */
    internal var bmp: Bitmap? = null
    /**
     * Kept so that onAdLoaded can check the loaded ad is the one requested here.
     */
    var fbNativeAd: NativeAd? = null
    /**
     * The generate button shows this ad only while isAdLoaded is true; otherwise it falls through
     * to AdMob or to generating at once.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Set by the load callback and cleared when the ad is shown or fails to load, so each loaded
     * ad is shown at most once.
     */
    var interstitialAd_admob: AdmobInterstitial? = null

    companion object {
        /** Set in onCreate. The share handler reads it for externalCacheDir. */
        internal lateinit var context: Context
    }

    internal lateinit var et_website: EditText
    internal lateinit var bt: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_website_profile)

        et_website = findViewById(R.id.et_website)
        bt = findViewById(R.id.button_generate)
        context = this

        // One native ad: Facebook first, AdMob as the fallback.
        if (!CheckPurchases.isPurchase && Common.fb_ads && Common.fb_native_website && Common.fb_native_id.isNotEmpty()) {
            // bottom_area is made visible as soon as a native ad is requested, before any ad
            // arrives.
            findViewById<View>(R.id.bottom_area).visibility = View.VISIBLE
            load_native_fb(Common.fb_native_id)
        } else if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_native_website && Common.admob_native_id.isNotEmpty()) {
            findViewById<View>(R.id.bottom_area).visibility = View.VISIBLE
            Load_Native_Admob(Common.admob_native_id)
        }

        // Both interstitials may load; the button prefers the Facebook one once it has loaded.
        if (!CheckPurchases.isPurchase && Common.fb_ads && Common.fb_inter_website && Common.fb_inter_id.isNotEmpty())
            load_interstitial(Common.fb_inter_id)
        if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_inter_website && Common.admob_inter_id.isNotEmpty())
            load_admob_interstitial(Common.admob_inter_id)

        // The QR is generated after an interstitial closes or fails to show, or at once when none
        // is ready.
        bt.setOnClickListener {
            // On this path the QR is built by the Facebook dismiss listener set in
            // load_interstitial, not here.
            if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
                interstitialAd!!.show()
            } else if (interstitialAd_admob != null) {
                // The callback is attached at show time so that both dismissal and a failed show
                // lead on to generateCode.
                interstitialAd_admob!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(adError: AdmobAdError) {
                        generateCode()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Clearing the ad here stops a second press from showing the used ad
                        // again; the later dismiss still generates the QR.
                        interstitialAd_admob = null
                    }

                    override fun onAdDismissedFullScreenContent() {
                        generateCode()
                    }
                }
                interstitialAd_admob!!.show(this@GenerateQR_websiteProfile)
            } else {
                generateCode()
            }
        }
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * For "www.example.com" this encodes "       Website\n\nwww.example.com" and opens the dialog.
     */
    private fun generateCode() {
        val website = et_website.text.toString()
        val data = "       Website" + "\n\n" + website
        // Empty input stops here with a toast, and bmp and qr keep their earlier values.
        if (website == "") {
            Toast.makeText(this, "Please enter something to generate a QR", Toast.LENGTH_SHORT).show()
            return
        }
        // The address becomes the saved file name, so its "/" and ":" would make a folder path.
        qr = website.replace('/', '_').replace(':', '_')
        try {
            // QRCodeWriter scales the modules and the quiet zone to fill the requested size, so
            // the matrix comes back 512×512 for any text that fits in a QR code.
            val bitMatrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 512, 512)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 is enough for pure black and white and takes 2 bytes per pixel, so the
            // bitmap uses 512 KB.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp!!.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            alertDailogueForGenerateCode()
        } catch (e: WriterException) {
            e.printStackTrace()
            Toast.makeText(this, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Renders a laid-out view over white into an ARGB_8888 bitmap of its current size.
     */
    private fun getBitmapFromView(v: View): Bitmap {
        // The view must be laid out first, because a zero width or height makes createBitmap
        // throw.
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        val bgDrawable = v.background
        // The view's background, or plain white, is drawn under the content so the shared PNG has
        // no transparent areas.
        if (bgDrawable != null) bgDrawable.draw(c) else c.drawColor(Color.WHITE)
        v.draw(c)
        return b
    }

    /**
     * Shows the QR in bmp, with cancel, share and save actions.
     */
    fun alertDailogueForGenerateCode() {
        val builder = AlertDialog.Builder(this)
        val dialogLayout = layoutInflater.inflate(R.layout.custom_dailogue_generate, null)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        // The dialog can't be cancelled; only iv_cancel or save closes it, while share leaves it
        // open.
        alertDialog.setCancelable(false)
        val iv_qrcodePreview = dialogLayout.findViewById<ImageView>(R.id.iv_qrcodePreview)
        iv_qrcodePreview.setImageBitmap(bmp)

        dialogLayout.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            alertDialog.dismiss()
        }
        dialogLayout.findViewById<Button>(R.id.iv_share).setOnClickListener {
            // Share renders the preview view, so the image comes out at the preview's on-screen
            // size, not at bmp's 512×512.
            val bitmap = getBitmapFromView(iv_qrcodePreview)
            try {
                // Every share writes over the same cache file.
                val cachePath = File(context.externalCacheDir, "logicchip.png")
                FileOutputStream(cachePath).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                }
                val share = Intent(Intent.ACTION_SEND)
                share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The file is handed out through ShareHelper.contentUri rather than as a plain
                // file uri.
                share.putExtra(Intent.EXTRA_STREAM, ShareHelper.contentUri(this, cachePath))
                share.type = "image/png"
                startActivity(Intent.createChooser(share, "Share image via"))
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "Not works", Toast.LENGTH_SHORT).show()
            }
        }
        dialogLayout.findViewById<Button>(R.id.btn_save).setOnClickListener {
            try {
                val bytes = ByteArrayOutputStream()
                // Save writes bmp itself, at full size, as a JPEG at quality 100.
                bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                val destination = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Pictures" + File.separator + qr + ".jpg"
                )
                // createNewFile leaves an existing file in place, and FileOutputStream truncates
                // it, so saving the same address again overwrites the earlier image.
                destination.createNewFile()
                FileOutputStream(destination).use { fo ->
                    fo.write(bytes.toByteArray())
                    fo.flush()
                }
                Toast.makeText(this, "Successfully stored", Toast.LENGTH_SHORT).show()
            } catch (e1: IOException) {
                e1.printStackTrace()
                Log.d("Error", "catch")
                Toast.makeText(this, "Not works", Toast.LENGTH_SHORT).show()
            }
            // The dialog closes after save whether the write succeeded or not.
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    fun load_native_fb(fb_native_id: String) {
        fbNativeAd = NativeAd(this, fb_native_id)
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}

            override fun onError(ad: Ad, adError: AdError) {
                Log.e("ad", "Native ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // A callback for any ad other than the current fbNativeAd is ignored.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return
                }
                // render builds Facebook's template view from the loaded ad.
                val fbAdView = NativeAdView.render(this@GenerateQR_websiteProfile, fbNativeAd)
                val fl_adplaceholder: LinearLayout = findViewById(R.id.fb_ad_view)
                fl_adplaceholder.visibility = View.VISIBLE
                // -1 is MATCH_PARENT, so the ad fills the placeholder in both directions.
                fl_adplaceholder.addView(fbAdView, LinearLayout.LayoutParams(-1, -1))
            }

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {}
        }
        fbNativeAd!!.loadAd(fbNativeAd!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    private fun Load_Native_Admob(admobNative: String) {
        val builder = AdLoader.Builder(this, admobNative)
        // Runs when the AdMob native ad loads: a filled admob_layout view replaces whatever
        // admob_ad_view held, and the placeholder is made visible only here.
        builder.forNativeAd { ad ->
            try {
                val frameLayout = findViewById<FrameLayout>(R.id.admob_ad_view)
                frameLayout.visibility = View.VISIBLE
                val adView = layoutInflater.inflate(R.layout.admob_layout, null) as AdmobNativeAdView
                inflateAdmob(ad, adView)
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            } catch (e: Exception) {
                Log.d("Exception", "" + e)
            }
        }
        builder.withNativeAdOptions(NativeAdOptions.Builder().build())
        builder.withAdListener(object : AdListener() {
            // A failed load is only logged; bottom_area, shown in onCreate, stays visible.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("MyKeyADs", "Failed Native Admob GenerateQR_websiteProfile")
            }
        }).build().loadAd(AdRequest.Builder().build())
    }

    /**
     * Registers the asset views of admob_layout and fills each from nativeAd; a missing optional
     * asset hides its view.
     */
    private fun inflateAdmob(nativeAd: AdmobNativeAd, adView: AdmobNativeAdView) {
        // Every asset view is registered before setNativeAd, so that AdMob can tie each one to the
        // ad.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.mediaContent = nativeAd.mediaContent
        showText(adView.bodyView, nativeAd.body)
        showText(adView.callToActionView, nativeAd.callToAction)
        showText(adView.priceView, nativeAd.price)
        showText(adView.storeView, nativeAd.store)
        showText(adView.advertiserView, nativeAd.advertiser)
        val icon = nativeAd.icon
        if (icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        val starRating = nativeAd.starRating
        if (starRating == null) {
            // A missing rating hides the stars but keeps their space (INVISIBLE), whereas a
            // missing icon gives its space up (GONE).
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        // setNativeAd comes last, after every asset view has its content.
        adView.setNativeAd(nativeAd)
    }

    private fun showText(view: View, text: String?) {
        // A null text makes the view INVISIBLE, keeping its space in the layout; any text shows
        // the view.
        if (text == null) {
            view.visibility = View.INVISIBLE
        } else {
            (view as TextView).text = text
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The Facebook interstitial. The QR is built only when the user dismisses it.
     */
    private fun load_interstitial(fb_inter_id: String) {
        interstitialAd = InterstitialAd(this, fb_inter_id)
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}

            // This is the only place the Facebook path builds the QR; until the ad has loaded, the
            // button generates directly.
            override fun onInterstitialDismissed(ad: Ad) {
                generateCode()
            }

            // After a load error the ad stays assigned but never loaded, which the button treats
            // the same as no ad.
            override fun onError(ad: Ad, adError: AdError) {}

            override fun onAdLoaded(ad: Ad) {}

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {}
        }
        interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build())
    }

    private fun load_admob_interstitial(admobInterId: String) {
        // The ad becomes available only in this callback, so a press before it arrives generates
        // at once.
        AdmobInterstitial.load(this, admobInterId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd1: AdmobInterstitial) {
                interstitialAd_admob = interstitialAd1
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                interstitialAd_admob = null
            }
        })
    }
}

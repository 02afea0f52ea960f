/*
 * Collects a contact name and mobile number, encodes them into a QR code bitmap, and shows it in a
 * dialog where it can be shared as a PNG or saved as a JPEG. Optional Facebook Audience Network
 * and AdMob ads are gated by purchase and config flags. onCreate wires the views and starts the ad
 * loads. The generate button either shows a loaded interstitial and generates the code once that
 * ad closes, or generates at once. Every generation path writes the bmp and qr fields and then
 * calls alertDailogueForGenerateCode, whose share and save handlers read those fields back.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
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
import com.google.android.gms.ads.VideoController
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
 * State lives in fields so that the ad callbacks, which run after the click handler has returned,
 * can read the inputs and write the bitmap that the dialog later displays.
 */
class GenerateQR_contact : AppCompatActivity() {
    /**
     * Set to the raw name text on each generation, and the save handler turns it into the file
     * name. A mobile number with an empty name still generates, and then saves as a file named
     * just ".jpg".
     */
    internal var qr: String = ""
    /**
     * Last generated QR bitmap, null until the first successful encode. The dialog and the save
     * handler read it, and the save handler dereferences it with !!.
     */
    internal var bmp: Bitmap? = null
    /**
     * Held in a field so the load listener can check that the ad it was given is this one before
     * rendering it.
     */
    var fbNativeAd: NativeAd? = null
    /**
     * Set when an AdMob interstitial finishes loading and cleared when it fails to load or once it
     * is shown. A non-null value therefore means an ad ready to show on the next click.
     */
    var interstitialAd_admob: AdmobInterstitial? = null
    /**
     * Assigned in onCreate. The share handler uses it for the external cache directory and for
     * ShareHelper.contentUri.
     */
    internal lateinit var context: Context

    companion object{
        private val imageUri: Uri? = null
    }

    internal lateinit var et_name: EditText
    internal lateinit var et_mobileNo: EditText
    internal lateinit var bt: Button
    internal lateinit var imageView: ImageView

    /**
     * Facebook interstitial, created in load_interstitial only when the Facebook flags allow.
     * Otherwise it stays null and the click handler skips it.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Checks the name first, then the mobile number. On the first empty one it shows a toast
     * naming that field and returns false, so at most one toast appears. Comparing with ""
     * ignoring case is just an emptiness test, so whitespace-only input passes.
     */
    fun isValidate(): Boolean {
        if (et_name.text.toString().equals("", ignoreCase = true)) {
            Toast.makeText(this@GenerateQR_contact, "Please Enter Your Name", Toast.LENGTH_SHORT) .show()
            return false
        } else if (et_mobileNo.text.toString().equals("", ignoreCase = true)) {
            Toast.makeText(this@GenerateQR_contact, "Please Enter Your Mobile", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_contact)

        // Views are looked up only after setContentView has inflated the layout that contains
        // them.
        et_name = findViewById(R.id.et_name)
        et_mobileNo = findViewById(R.id.et_mobile_no)
        bt = findViewById(R.id.button_generate)

        context = this


        // Native ad: Facebook is tried first and AdMob only in the else branch, so at most one
        // native ad is requested. Each branch needs no purchase, the network enabled, this
        // screen's flag on and a non-empty id. The bottom area is made visible before the load so
        // the ad has a place to appear.
        if ((!CheckPurchases.isPurchase) && (Common.fb_ads) && (Common.fb_native_contact) && (Common.fb_native_id.isNotEmpty())) {
            findViewById<View>(R.id.bottom_area).visibility = View.VISIBLE
            load_native_fb(Common.fb_native_id)
        } else if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_native_contact && Common.admob_native_id.isNotEmpty()) {
            findViewById<View>(R.id.bottom_area).visibility = View.VISIBLE
            Load_Native_Admob(Common.admob_native_id)
        }


        // Interstitials are loaded independently of each other, so both networks can have one
        // ready. The click handler prefers the Facebook one whenever it has loaded.
        if ((!CheckPurchases.isPurchase) && (Common.fb_ads) && (Common.fb_inter_contact) && (Common.fb_inter_id.isNotEmpty()))
            load_interstitial(Common.fb_inter_id)
        if ((!CheckPurchases.isPurchase) && (Common.admob_ads) && (Common.admob_inter_contact) && (Common.admob_inter_id.isNotEmpty())) {
            load_admob_interstitial(Common.admob_inter_id)
        }



        bt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Facebook interstitial first: when it has loaded it is shown, and generation
                // waits for onInterstitialDismissed in load_interstitial. Nothing is generated in
                // this branch.
                if (interstitialAd != null && interstitialAd?.isAdLoaded!!) {
                    interstitialAd?.show()
                } else {
                    if (interstitialAd_admob != null) {
                        // The callback is set before show so that both outcomes, failing to show
                        // and being dismissed, lead to the same generation steps.
                        interstitialAd_admob!!.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                // If the ad cannot be shown, the code is generated anyway so the
                                // click still produces a result.
                                override fun onAdFailedToShowFullScreenContent(adError: AdmobAdError) {
                                    val etname = et_name.text.toString()
                                    val mobile = et_mobileNo.text.toString()
                                    // Example: name "Ann" and mobile "123" give a payload of an
                                    // indented "Contact" header, a blank line, then "Name:  Ann"
                                    // and "Mobile No:  123" on separate lines.
                                    var data = "       Contact" + "\n\n" + "Name:  " + etname + "\n" + "Mobile No:  " + mobile

                                    // Generation is refused only when both fields are empty. A
                                    // name alone or a number alone still produces a code.
                                    if ((et_name.text.toString().equals(""))
                                        && et_mobileNo.text.toString() == ""
                                    ) {
                                        Toast.makeText(
                                            this@GenerateQR_contact,
                                            "Please enter something to generate a QR",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        qr = et_name.text.toString()

                                        val writer = QRCodeWriter()
                                        try {
                                            // Asks ZXing for a QR symbol scaled to 512 by 512. A
                                            // WriterException, for example when the text does not
                                            // fit, is reported by the toast in the catch.
                                            val bitMatrix = writer.encode(
                                                data,
                                                BarcodeFormat.QR_CODE,
                                                512,
                                                512
                                            )
                                            val width = bitMatrix.width
                                            val height = bitMatrix.height
                                            // RGB_565 has no alpha, which a two-colour image does
                                            // not need, and uses 2 bytes per pixel: 512×512×2
                                            // bytes is 512 KiB, half of ARGB_8888.
                                            bmp = Bitmap.createBitmap(
                                                width,
                                                height,
                                                Bitmap.Config.RGB_565
                                            )
                                            // Copies the matrix one pixel at a time, set bits
                                            // black and clear bits white. At 512 by 512 that is
                                            // 262,144 setPixel calls on the main thread.
                                            for (x in 0 until width) {
                                                for (y in 0 until height) {
                                                    bmp!!.setPixel(
                                                        x,
                                                        y,
                                                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                                    )
                                                }
                                            }
                                            // Must run after bmp is filled, since the dialog reads
                                            // that field.
                                            alertDailogueForGenerateCode()
                                        } catch (e: WriterException) {
                                            e.printStackTrace()
                                            Toast.makeText(this@GenerateQR_contact, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }

                                override fun onAdShowedFullScreenContent() {
                                    // Cleared once shown, so a later click does not reuse this ad
                                    // and instead falls through to the other branches.
                                    interstitialAd_admob = null
                                }

                                // Dismissal is the normal path after an AdMob ad. It repeats the
                                // same generation steps as the other branches.
                                override fun onAdDismissedFullScreenContent() {
                                    val etname = et_name.text.toString()
                                    val mobile = et_mobileNo.text.toString()
                                    var data = "       Contact" + "\n\n" + "Name:  " + etname + "\n" + "Mobile No:  " + mobile

                                    if ((et_name.text.toString().equals(""))
                                        && et_mobileNo.text.toString() == ""
                                    ) {
                                        Toast.makeText(
                                            this@GenerateQR_contact,
                                            "Please enter something to generate a QR",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        qr = et_name.text.toString()

                                        val writer = QRCodeWriter()
                                        try {
                                            val bitMatrix = writer.encode(
                                                data,
                                                BarcodeFormat.QR_CODE,
                                                512,
                                                512
                                            )
                                            val width = bitMatrix.width
                                            val height = bitMatrix.height
                                            bmp = Bitmap.createBitmap(
                                                width,
                                                height,
                                                Bitmap.Config.RGB_565
                                            )
                                            for (x in 0 until width) {
                                                for (y in 0 until height) {
                                                    bmp!!.setPixel(
                                                        x,
                                                        y,
                                                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                                    )
                                                }
                                            }
                                            alertDailogueForGenerateCode()
                                        } catch (e: WriterException) {
                                            e.printStackTrace()
                                            Toast.makeText(this@GenerateQR_contact, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                }
                            }
                        // show() returns at once. Generation happens later, in one of the
                        // callbacks above.
                        interstitialAd_admob!!.show(this@GenerateQR_contact)
                    } else {

                        // No interstitial is ready, so the code is generated immediately, using
                        // the same steps as the ad callbacks.
                        val etname = et_name.text.toString()
                        val mobile = et_mobileNo.text.toString()
                        var data =
                            "       Contact" + "\n\n" + "Name:  " + etname + "\n" + "Mobile No:  " + mobile

                        if ((et_name.text.toString().equals(""))
                            && et_mobileNo.text.toString() == ""
                        ) {
                            Toast.makeText(
                                this@GenerateQR_contact,
                                "Please enter something to generate a QR",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            qr = et_name.text.toString()

                            val writer = QRCodeWriter()
                            try {
                                val bitMatrix = writer.encode(
                                    data,
                                    BarcodeFormat.QR_CODE,
                                    512,
                                    512
                                )
                                val width = bitMatrix.width
                                val height = bitMatrix.height
                                bmp = Bitmap.createBitmap(
                                    width,
                                    height,
                                    Bitmap.Config.RGB_565
                                )
                                for (x in 0 until width) {
                                    for (y in 0 until height) {
                                        bmp!!.setPixel(
                                            x,
                                            y,
                                            if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                        )
                                    }
                                }
                                alertDailogueForGenerateCode()
                            } catch (e: WriterException) {
                                e.printStackTrace()
                                Toast.makeText(this@GenerateQR_contact, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }


                }

            }

        })
        // The back arrow in the layout behaves like the system back action.
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * Renders a laid-out view into a new ARGB_8888 bitmap of its current size. The view must have
     * non-zero width and height, or Bitmap.createBitmap throws. The share path uses it, so the
     * shared PNG matches what the dialog shows.
     */
    private fun getBitmapFromView(v: View): Bitmap {
        val bitmap =
            Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)


        //Bind a canvas to it
        val bgDrawable = v.background
        // The background is painted first and the view's content over it. When there is no
        // background, white is used so the PNG has no transparent areas.
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas)
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE)
        }
        v.draw(canvas)
        return bitmap
    }

    /**
     * Shows the result of a generation. If GenerateMainScreen.showPreview returns true, the method
     * returns and this dialog is never built. Otherwise it builds a dialog with a bmp preview and
     * cancel, share and save buttons, each reading the shared fields at click time.
     */
    fun alertDailogueForGenerateCode() {
        if (GenerateMainScreen.showPreview(this, bmp)) return
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.custom_dailogue_generate, null)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        // Back presses and outside taps do not close it. It closes only through cancel or after a
        // save attempt.
        alertDialog.setCancelable(false)
        val iv_cancel = dialogLayout.findViewById<ImageView>(R.id.iv_cancel)
        val iv_share = dialogLayout.findViewById<Button>(R.id.iv_share)

        var iv_qrcodePreview = dialogLayout.findViewById<ImageView>(R.id.iv_qrcodePreview)
        // The preview shows bmp. The share path captures this ImageView, while the save path
        // writes bmp itself.
        iv_qrcodePreview.setImageBitmap(bmp)

        iv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alertDialog.dismiss()
            }
        })
        iv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The captured bitmap has the ImageView's laid-out size, which may differ from the
                // 512-pixel bmp.
                val bitmap = getBitmapFromView(iv_qrcodePreview)
                try {
                    // Fixed file name in the app's external cache directory, so each share
                    // overwrites the previous file.
                    val cachePath =
                        File(context.externalCacheDir, "logicchip.png")
                    // use closes the stream even if compress throws. The quality value is ignored
                    // for PNG, which is lossless.
                    FileOutputStream(cachePath).use { stream ->
                        bitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            100,
                            stream
                        )
                        stream.flush()
                    }
                    // Makes the file readable by every app, so the receiving app can open the shared
                    // URI.
                    cachePath.setReadable(true, false)
                    val share =
                        Intent(Intent.ACTION_SEND)
                    share.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    // The attached stream URI comes from ShareHelper.contentUri for the cached
                    // file.
                    share.putExtra(
                        Intent.EXTRA_STREAM,
                        ShareHelper.contentUri(context, cachePath)
                    )
                    // The MIME type limits the chooser to apps that accept PNG images.
                    share.type = "image/png"
                    startActivity(
                        Intent.createChooser(
                            share,
                            "Share image via"
                        )
                    )
                } catch (e: Exception) {
                    // Any exception from writing the file or starting the chooser ends here with a
                    // toast, and the dialog stays open.
                    e.printStackTrace()
                    Toast.makeText(
                        this@GenerateQR_contact,
                        "Not works",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        val btn_Save = dialogLayout.findViewById<Button>(R.id.btn_save)
        btn_Save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    val bytes = ByteArrayOutputStream()
                    // Encoded to JPEG at quality 100 in memory first, then written out in one
                    // call.
                    bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                    // The path is the external storage root, then Pictures, then qr with '/' and
                    // ':' replaced by '_' so the name stays one path segment. For example, qr
                    // "A/B:C" becomes Pictures/A_B_C.jpg.
                    val destination = File(
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + "Pictures" + File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg"
                    )

                    // createNewFile returns false when the file already exists. The stream below
                    // then overwrites it, so saving the same name twice keeps only the latest
                    // image.
                    destination.createNewFile()
                    FileOutputStream(destination).use { fo ->
                        fo.write(bytes.toByteArray())
                        fo.flush()
                    }
                    Toast.makeText(
                        this@GenerateQR_contact,
                        "Successfully stored",
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e1: IOException) {
                    // Only IOException is caught here. The dialog is still dismissed below, after a
                    // toast that tells the user the save failed.
                    e1.printStackTrace()
                    Log.d("Error", "catch")
                    Toast.makeText(this@GenerateQR_contact, "Not works", Toast.LENGTH_SHORT).show()
                }
                // Also reached after a successful save, so every save closes the dialog. Saving
                // again needs a new generation.
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
    }

    /**
     * Creates the Facebook native ad and starts loading it. Rendering happens in onAdLoaded, which
     * can run after this method returns.
     */
    fun load_native_fb(fb_native_id: String) {
        fbNativeAd = NativeAd(this@GenerateQR_contact, fb_native_id)

        val nativeAdListener: NativeAdListener = object : NativeAdListener {

            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load is only logged, leaving the bottom area visible with no ad added
                // to it.
                Log.e("ad", "Native ad failed to load: " + adError.errorMessage)

            }

            override fun onAdLoaded(ad: Ad) {

                // Ignores callbacks for any ad other than the one currently held in fbNativeAd.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return
                }
                Log.e("ad", "loaded")

                // NativeAdView.render builds a ready-made view from the loaded ad. It is added to
                // fb_ad_view so that it fills the container.
                val fbAdView =
                    NativeAdView.render(this@GenerateQR_contact, fbNativeAd)
                val fl_adplaceholder: LinearLayout = findViewById(R.id.fb_ad_view)
                fl_adplaceholder.visibility = View.VISIBLE
                fl_adplaceholder.addView(
                    fbAdView,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {

            }
        }
        // The listener is attached through the load config. The field was assigned just above on
        // the same thread.
        fbNativeAd!!.loadAd(
            fbNativeAd!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }
    /**
     * Builds an AdMob loader for native ads. forNativeAd receives the loaded ad, inflates
     * admob_layout, fills it through inflateAdmob and places it in admob_ad_view. The AdListener
     * below only logs.
     */
    private fun Load_Native_Admob(admobNative: String) {
        val builder: AdLoader.Builder = AdLoader.Builder(this@GenerateQR_contact, admobNative)
        builder.forNativeAd { ad ->
            try {
                val frameLayout = findViewById<FrameLayout>(R.id.admob_ad_view)
                frameLayout.visibility = View.VISIBLE
                val adView: AdmobNativeAdView = layoutInflater
                    .inflate(R.layout.admob_layout, null) as AdmobNativeAdView
                inflateAdmob(ad, adView)
                // Earlier views are removed first, so only the newest ad stays in the frame.
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            } catch (e: Exception) {
                // Any exception while inflating or binding is logged and that ad is not shown.
                Log.d("Exception", "" + e)
            }
        }
        // Default native options, with no custom media or choices placement.
        val adOptions = NativeAdOptions.Builder().build()
        builder.withNativeAdOptions(adOptions)
        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d("MyKeyADs", "Loaded Native Admob SplashActivity")
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Log.d("MyKeyADs", "Failed Native Admob SplashActivity")
            }
        })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
    /**
     * Registers each asset view with the NativeAdView, sets the headline and media, then shows or
     * hides each optional asset depending on whether the ad supplies it. A missing body, call to
     * action, price, store, rating or advertiser becomes INVISIBLE and keeps its space. A missing
     * icon becomes GONE and gives up its space.
     */
    private fun inflateAdmob(nativeAd: AdmobNativeAd, adView: AdmobNativeAdView) {
        Log.d("MyKeyADs", "Populate Native Admob SplashActivity")
        val videoController: VideoController
        // The asset views are assigned before setNativeAd further down, the order the SDK expects.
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

        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            (adView.bodyView as TextView).text = nativeAd.body
            adView.bodyView.visibility = View.VISIBLE
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility =
                View.INVISIBLE
        } else {
            (adView.callToActionView as Button).text = nativeAd.callToAction
            adView.callToActionView.visibility =
                View.VISIBLE
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility =
                View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!
                    .drawable
            )
            adView.iconView.visibility =
                View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Called only after every asset view has been filled.
        adView.setNativeAd(nativeAd)
        val mediaContent = nativeAd.mediaContent
        videoController = mediaContent!!.videoController
        // When the media has video, the lifecycle callback only forwards onVideoEnd to the
        // superclass.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            })
        }
    }
    /**
     * Creates the Facebook interstitial and loads it. Its dismissal callback holds this network's
     * copy of the generation steps, so a code is produced only after the user closes the ad. Load
     * errors are ignored, and the click handler then sees an unloaded ad and skips it.
     */
    private fun load_interstitial(fb_inter_id: String) {
        interstitialAd = InterstitialAd(this@GenerateQR_contact, fb_inter_id)
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // The fields are read at dismissal time, so the text present when the ad closes is
                // what gets encoded.
                val etname = et_name.text.toString()
                val mobile = et_mobileNo.text.toString()
                var data = "       Contact" + "\n\n" + "Name:  " + etname + "\n" + "Mobile No:  " + mobile

                if ((et_name.text.toString().equals(""))
                    && et_mobileNo.text.toString() == ""
                ) {
                    Toast.makeText(
                        this@GenerateQR_contact,
                        "Please enter something to generate a QR",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    qr = et_name.text.toString()

                    val writer = QRCodeWriter()
                    try {
                        val bitMatrix = writer.encode(
                            data,
                            BarcodeFormat.QR_CODE,
                            512,
                            512
                        )
                        val width = bitMatrix.width
                        val height = bitMatrix.height
                        bmp = Bitmap.createBitmap(
                            width,
                            height,
                            Bitmap.Config.RGB_565
                        )
                        for (x in 0 until width) {
                            for (y in 0 until height) {
                                bmp!!.setPixel(
                                    x,
                                    y,
                                    if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                )
                            }
                        }
                        alertDailogueForGenerateCode()
                    } catch (e: WriterException) {
                        e.printStackTrace()
                        Toast.makeText(this@GenerateQR_contact, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                    }
                }


            }

            override fun onError(ad: Ad, adError: AdError) {}

            override fun onAdLoaded(ad: Ad) {}

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {}
        }
        interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build())
    }
    /**
     * Loads an AdMob interstitial into interstitialAd_admob. Success stores the ad, and failure
     * sets the field to null so the click handler generates without an ad.
     */
    private fun load_admob_interstitial(admobInterId: String) {
        val adRequest = AdRequest.Builder().build()
        AdmobInterstitial.load(this@GenerateQR_contact,admobInterId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: AdmobInterstitial) {
                interstitialAd_admob = ad
            }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                interstitialAd_admob = null
            }
        })
    }
}

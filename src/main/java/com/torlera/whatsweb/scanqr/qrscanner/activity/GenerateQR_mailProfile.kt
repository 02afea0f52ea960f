/*
 * Collects two text fields, encodes them as contact-style text into a QR bitmap, and shows that
 * bitmap in a dialog where it can be shared as a PNG or saved as a JPEG. When the user has not
 * purchased, onCreate may load an AdMob banner, a com.facebook.ads interstitial and an AdMob
 * interstitial, each gated by flags in Common. A generate click first shows whichever interstitial
 * is ready and defers the QR work to that ad's close or failure callback; with no ad ready it
 * encodes at once. Every path fills the shared bmp and qr fields before calling
 * alertDailogueForGenerateCode, which reads them, so both must be set before the dialog opens.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.annotation.SuppressLint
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@SuppressLint("StaticFieldLeak")
class GenerateQR_mailProfile : AppCompatActivity() {
    internal lateinit var et_subject: EditText
    internal lateinit var et_mailMessage: EditText
    internal lateinit var bt: Button
    internal lateinit var imageView: ImageView
    /**
     * Set to the first field's text on each successful generate path and later used, with '/' and
     * ':' replaced by '_', as the saved JPEG's file name; empty until the first encode.
     */
    internal var qr:String = ""
    private var adViewBanner: AdView? = null
    private var banner_Area: RelativeLayout? = null
    /**
     * Holds the QR image written by whichever generate path ran last, and is read by the dialog's
     * preview and save button; null until the first successful encode.
     */
    internal var bmp: Bitmap? = null
    /**
     * Loaded in load_interstitial; the click handler shows it only while isAdLoaded is true, and
     * its dismissal callback then runs the QR generation.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set only when the AdMob interstitial finishes loading, and cleared once it is shown or fails
     * to load, so a non-null value means an ad that is ready to show once.
     */
    private var interstitialAd_admob: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    /**
     * These accessors let the ad callbacks read and clear the ad fields and the banner container.
     */
    fun getAdViewBanner(): AdView? {
        return adViewBanner
    }

    fun setAdViewBanner(adViewBanner: AdView?) {
        this.adViewBanner = adViewBanner
    }

    fun getBanner_Area(): RelativeLayout? {
        return banner_Area
    }

    fun setBanner_Area(banner_Area: RelativeLayout?) {
        this.banner_Area = banner_Area
    }

    fun getInterstitialAd(): InterstitialAd? {
        return interstitialAd
    }

    fun setInterstitialAd(interstitialAd: InterstitialAd?) {
        this.interstitialAd = interstitialAd
    }

    fun getInterstitialAd_admob(): com.google.android.gms.ads.interstitial.InterstitialAd? {
        return interstitialAd_admob
    }

    fun setInterstitialAd_admob(interstitialAd_admob: com.google.android.gms.ads.interstitial.InterstitialAd?) {
        this.interstitialAd_admob = interstitialAd_admob
    }

    /**
     * Checks the subject field before the message field, returning false with a toast at the first
     * empty one; it returns true only when both hold text.
     */
    fun isValidate(): Boolean {
        if (et_subject.text.toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_mailMessage.text.toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Your Mobile", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_mail_profile)

        //Ids
        et_subject = findViewById<EditText>(R.id.et_subject)
        et_mailMessage = findViewById<EditText>(R.id.et_mail_message)
        bt = findViewById<Button>(R.id.button_generate)
        // The context must be set here before any share click, since the share handler
        // reads context.externalCacheDir.
        context = this@GenerateQR_mailProfile
        banner_Area = findViewById(R.id.banner_Area)
        // When isPurchase is true, none of the three ads below is loaded, so every ad field stays
        // null and a click generates the QR directly.
        val isPurchase = CheckPurchases.isPurchase
        if (!isPurchase) {
            // Each ad needs its network switch, its per-screen switch and a non-empty unit id; a
            // false flag or an empty id skips only that one ad.
            if (Common.admob_ads) {
                if (Common.admob_banner_mail_profile) {
                    if (!Common.admob_banner_id.isEmpty()) {
                        load_Admob_Banner(Common.admob_banner_id)
                    }
                }
            }
        }
        if (!isPurchase) {
            if (Common.fb_ads) {
                if (Common.fb_inter_mail_profile) {
                    if (!Common.fb_inter_id.isEmpty()) {
                        load_interstitial(Common.fb_inter_id)
                    }
                }
            }
        }
        if (!isPurchase){
            if (Common.admob_ads){
                if (Common.admob_inter_mail_profile){
                    if(!Common.admob_inter_id.isEmpty()){
                        load_admob_interstitial(Common.admob_inter_id)
                    }
                }
            }
        }
        // Tries three paths in order: a loaded Facebook interstitial, then a ready AdMob
        // interstitial, else immediate generation. The ad paths defer generation to their
        // callbacks, so the dialog appears only after the ad closes.
        bt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val facebookInterstitial: InterstitialAd? = getInterstitialAd()
                if (facebookInterstitial != null) {
                    if (facebookInterstitial.isAdLoaded) {
                        facebookInterstitial.show()
                        // Returning here leaves the QR work to onInterstitialDismissed in
                        // load_interstitial; if the ad is never dismissed, no dialog opens.
                        return
                    }
                }
                if (getInterstitialAd_admob() != null) {
                    // The callback is attached just before show, so it replaces any earlier one;
                    // the failed-to-show case and the dismiss case both run the same generation
                    // code.
                    getInterstitialAd_admob()!!.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                // Builds the payload from both fields at callback time, so the
                                // text encoded is what the fields hold when the ad closes; a name
                                // of Ann and a number of 123 give a Contact heading followed by
                                // the Name and Mobile No lines.
                                val data: String = "       Contact\n\nName:  " + et_subject.text.toString() +
                                        "\nMobile No:  " + et_mailMessage.text.toString()
                                // The request is rejected only when both fields are empty; if
                                // either field has text, the QR is built, even with one blank line
                                // in the payload.
                                if (et_subject.text.toString()
                                        .equals("", ignoreCase = true) && et_mailMessage.text.toString() == ""
                                ) {
                                    Toast.makeText(
                                        this@GenerateQR_mailProfile,
                                        "Please enter something to generate a QR",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    qr = et_subject.text.toString()
                                    val writer = QRCodeWriter()
                                    try {
                                        // With a 512x512 request, ZXing returns a matrix at least
                                        // that large, so the loop below makes at least 262,144
                                        // setPixel calls; a WriterException from encode ends in a
                                        // toast and no dialog.
                                        val bitMatrix: BitMatrix =
                                            writer.encode(data, BarcodeFormat.QR_CODE, 512, 512)
                                        val width: Int = bitMatrix.getWidth()
                                        val height: Int = bitMatrix.getHeight()
                                        // RGB_565 has no alpha channel, which is enough for a pure
                                        // black-and-white image: each true bit becomes black and
                                        // each false bit white.
                                        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                                        for (x in 0 until width) {
                                            for (y in 0 until height) {
                                                bmp!!.setPixel(x,
                                                    y,
                                                    if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                                            }
                                        }
                                        // The dialog is opened only after bmp is fully painted,
                                        // because the dialog reads bmp as soon as it is built.
                                        alertDailogueForGenerateCode()
                                    } catch (e: WriterException) {
                                        e.printStackTrace()
                                        Toast.makeText(this@GenerateQR_mailProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Clearing the reference once the ad shows means the next click
                                // cannot show the same ad again and falls through to direct
                                // generation unless a new ad has loaded.
                                setInterstitialAd_admob(null)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                val data: String = "       Contact\n\nName:  " + et_subject.text.toString() +
                                        "\nMobile No:  " + et_mailMessage.text.toString()
                                if (et_subject.text.toString()
                                        .equals("", ignoreCase = true) && et_mailMessage.text.toString() == ""
                                ) {
                                    Toast.makeText(
                                        this@GenerateQR_mailProfile,
                                        "Please enter something to generate a QR",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    qr = et_subject.text.toString()
                                    val writer = QRCodeWriter()
                                    try {
                                        val bitMatrix: BitMatrix =
                                            writer.encode(data, BarcodeFormat.QR_CODE, 512, 512)
                                        val width: Int = bitMatrix.getWidth()
                                        val height: Int = bitMatrix.getHeight()
                                        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                                        for (x in 0 until width) {
                                            for (y in 0 until height) {
                                                bmp!!.setPixel(x,
                                                    y,
                                                    if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                                            }
                                        }
                                        alertDailogueForGenerateCode()
                                    } catch (e: WriterException) {
                                        e.printStackTrace()
                                        Toast.makeText(this@GenerateQR_mailProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                    // show returns without waiting for the ad; the generation runs later, in the
                    // callback attached above.
                    getInterstitialAd_admob()!!.show(this@GenerateQR_mailProfile)
                } else {
                    // With no AdMob interstitial ready, the same validation and encoding as in the
                    // callbacks run right away.
                    val data: String = "       Contact\n\nName:  " + et_subject.text.toString() +
                            "\nMobile No:  " + et_mailMessage.text.toString()
                    if (et_subject.text.toString()
                            .equals("", ignoreCase = true) && et_mailMessage.text.toString() == ""
                    ) {
                        Toast.makeText(
                            this@GenerateQR_mailProfile,
                            "Please enter something to generate a QR",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        qr = et_subject.text.toString()
                        val writer = QRCodeWriter()
                        try {
                            val bitMatrix: BitMatrix =
                                writer.encode(data, BarcodeFormat.QR_CODE, 512, 512)
                            val width: Int = bitMatrix.getWidth()
                            val height: Int = bitMatrix.getHeight()
                            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                            for (x in 0 until width) {
                                for (y in 0 until height) {
                                    bmp!!.setPixel(x,
                                        y,
                                        if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                                }
                            }
                            alertDailogueForGenerateCode()
                        } catch (e: WriterException) {
                            e.printStackTrace()
                            Toast.makeText(this@GenerateQR_mailProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
        val backBtn = findViewById<ImageView>(R.id.backBtn)
        backBtn.setOnClickListener {
            onBackPressed()

        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, painting its background,
     * or plain white, first so transparent areas come out white. Bitmap.createBitmap throws when
     * the width or height is zero, which the share handler's broad catch turns into a toast.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        //Define a bitmap with the same size as the view
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        //Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        //Get the view's background
        val bgDrawable = view.background
        if (bgDrawable != null) //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas) else  //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE)
        // draw the view on the canvas
        view.draw(canvas)
        //return the bitmap
        return returnedBitmap
    }

    /**
     * Shows a dialog that previews bmp. setCancelable(false) stops a back press or an outside tap
     * from closing it, so only the cancel and save buttons dismiss it; share leaves it open.
     */
    fun alertDailogueForGenerateCode() {
        val builder = AlertDialog.Builder(this@GenerateQR_mailProfile)
        val inflater = this@GenerateQR_mailProfile.layoutInflater
        val dialogView: View =
            inflater.inflate(R.layout.custom_dailogue_generate, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        val iv_cancel = dialogView.findViewById<ImageView>(R.id.iv_cancel)
        val iv_share = dialogView.findViewById<Button>(R.id.iv_share)
        val qrcodePreview = dialogView.findViewById<ImageView>(R.id.iv_qrcodePreview)
        qrcodePreview.setImageBitmap(bmp)
        iv_cancel.setOnClickListener { alertDialog.dismiss() }
        iv_share.setOnClickListener {
            // Shares a snapshot of the preview ImageView rather than bmp itself, so the image has
            // the view's displayed size and scaling.
            val bitmap: Bitmap = getBitmapFromView(qrcodePreview)
            try {
                // The fixed name in the external cache dir means each share overwrites the
                // previous file. PNG is lossless, so the quality value 100 has no effect, and use
                // closes the stream even if compress throws.
                val file =
                    File(context.externalCacheDir, "logicchip.png")
                FileOutputStream(file).use { fOut ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.flush()
                }
                // Makes the file readable by every app (ownerOnly is false) before the URI from
                // ShareHelper.contentUri goes out in EXTRA_STREAM.
                file.setReadable(true, false)
                val intent = Intent(Intent.ACTION_SEND)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.contentUri(context, file))
                intent.type = "image/png"
                startActivity(Intent.createChooser(intent, "Share image via"))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Toast.makeText(this@GenerateQR_mailProfile, "Not works", Toast.LENGTH_SHORT).show()
            }
        }
        val btn_save = dialogView.findViewById<Button>(R.id.btn_save)
        btn_save.setOnClickListener {
            try {
                val bytes = ByteArrayOutputStream()
                // Compresses bmp as a JPEG at quality 100 into memory first, then writes those
                // bytes to the file in one call.
                bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                // Builds Pictures/<qr>.jpg under the external storage root, with '/' and ':' in qr
                // replaced by '_'; for example, a subject of a/b:c gives a_b_c.jpg.
                val f = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "Pictures" + File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg"
                )
                // createNewFile returns false when the file already exists, and the stream below
                // then overwrites it, so saving again under the same name replaces the earlier
                // image.
                f.createNewFile()
                FileOutputStream(f).use { fo ->
                    fo.write(bytes.toByteArray())
                    fo.flush()
                }
                Toast.makeText(this@GenerateQR_mailProfile,
                    "Successfully stored",
                    Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d("Error", "catch")
                Toast.makeText(this@GenerateQR_mailProfile, "Not works", Toast.LENGTH_SHORT).show()
            }
            // This runs after both success and an IOException, so the dialog closes either way.
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Adds the AdView to banner_Area before sizing and loading it; the area is made visible when
     * the ad loads and hidden when it fails.
     */
    private fun load_Admob_Banner(admob_banner_id: String) {
        adViewBanner = AdView(this@GenerateQR_mailProfile)
        adViewBanner!!.adUnitId = admob_banner_id
        if (banner_Area != null) {
            banner_Area!!.addView(adViewBanner)
        }
        // Adaptive banners take the width in dp: a 1080 px screen at density 2.75 gives 392.7,
        // which is truncated to 392.
        val widthPixels = resources.displayMetrics.widthPixels.toFloat()
        val density = resources.displayMetrics.density
        val adWidth = (widthPixels / density).toInt()
        val adSize: AdSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                adWidth)

        // Set the adaptive ad size on the ad view.
        adViewBanner!!.setAdSize(adSize)
        adViewBanner!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (getBanner_Area() != null) {
                    getBanner_Area()!!.visibility = View.VISIBLE
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("onAdFailedToLoad", loadAdError.toString())
                if (getBanner_Area() != null) {
                    getBanner_Area()!!.visibility = View.GONE
                }
            }
        }
        val adRequest = AdRequest.Builder().build()
        adViewBanner!!.loadAd(adRequest)
    }

    /**
     * Creates the Facebook interstitial and attaches a listener. Only the dismissal callback does
     * work: it generates the QR the user asked for before the ad appeared.
     */
    private fun load_interstitial(fb_inter_id: String) {
        this.interstitialAd = InterstitialAd(this, fb_inter_id)
        val interstitialListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            override fun onInterstitialDismissed(ad: Ad) {
                val data: String = "       Contact\n\nName:  " + et_subject.text.toString() +
                        "\nMobile No:  " + et_mailMessage.text.toString()
                if (et_subject.text.toString()
                        .equals("", ignoreCase = true) && et_mailMessage.text.toString() == ""
                ) {
                    Toast.makeText(
                        this@GenerateQR_mailProfile,
                        "Please enter something to generate a QR",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    qr = et_subject.text.toString()
                    val writer = QRCodeWriter()
                    try {
                        val bitMatrix: BitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 512, 512)
                        val width: Int = bitMatrix.getWidth()
                        val height: Int = bitMatrix.getHeight()
                        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                        for (x in 0 until width) {
                            for (y in 0 until height) {
                                bmp!!.setPixel(x,
                                    y,
                                    if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                            }
                        }
                        alertDailogueForGenerateCode()
                    } catch (e: WriterException) {
                        e.printStackTrace()
                        Toast.makeText(this@GenerateQR_mailProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // A load error leaves interstitialAd non-null but not loaded, so the click handler's
            // isAdLoaded check skips it and uses another path.
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig()
            .withAdListener(interstitialListener)
            .build())
    }

    /**
     * Loads asynchronously; until onAdLoaded fires, interstitialAd_admob stays null, and clicks
     * use the Facebook ad or the direct path.
     */
    private fun load_admob_interstitial(admob_inter_id: String) {
        val adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this@GenerateQR_mailProfile,
            admob_inter_id,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    setInterstitialAd_admob(interstitialAd)
                }

                override fun onAdFailedToLoad(
                    loadAdError: LoadAdError,
                ) {
                    setInterstitialAd_admob(null)
                }
            })
    }

    /**
     * Assigned to this activity in onCreate; it is lateinit, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context

    companion object {
        private val imageUri: Uri? = null
    }
}

/*
 * Collects a company's contact details from eight text fields, encodes them as one labelled text
 * block into a 512 by 512 QR bitmap, and shows it in a dialog where it can be shared as a PNG or
 * saved as a JPEG. Ads control when generation runs. onCreate loads a banner and up to two
 * interstitials when no purchase is recorded and the Common flags allow it. The generate button
 * then either shows a loaded interstitial and generates once it closes, or generates at once. The
 * same build, check and encode block appears in four callbacks, so a change to the text layout or
 * rendering must be made in each copy. Generation hands the image and the name text to the dialog
 * through the shared fields bmp and qr, so the dialog must open only after both are set.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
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

/**
 * Holds views that onCreate binds; the lateinit fields throw if read before setContentView and the
 * findViewById calls have run.
 */
class GenerateQR_companyProfile : AppCompatActivity() {
    
    /**
     * All eight inputs feed the QR text, and generation is refused only when every one of them is
     * empty.
     */
    internal lateinit var et_name: EditText
    internal lateinit var et_jobTitle: EditText
    internal lateinit var et_mobileNo: EditText
    internal lateinit var et_phoneNo: EditText
    internal lateinit var et_faxNo: EditText
    internal lateinit var et_emailId: EditText
    internal lateinit var et_website: EditText
    internal lateinit var et_address: EditText

    internal lateinit var bt: Button

    internal lateinit var imageView: ImageView

    /**
     * Set to this activity in onCreate; the share handler uses it for the external cache directory
     * and the content URI.
     */
    internal lateinit var context: Context

    companion object {
        private val imageUri: Uri? = null
    }

    var adViewBanner: AdView? = null
    var banner_Area: RelativeLayout? = null
    /**
     * Facebook interstitial, assigned before its load starts; the click handler shows it only when
     * isAdLoaded is true, and QR generation then waits for the ad to be dismissed.
     */
    var interstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Set only when the AdMob load succeeds, and cleared when that ad is shown or fails to load,
     * so a non-null value means an ad that has not yet been shown.
     */
    var interstitialAd_admob: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    /**
     * Name field text captured at generation, later used as the saved JPEG's file name.
     */
    internal var qr: String = ""
    /**
     * Last generated QR image, read by the dialog's preview and by its save button.
     */
    internal var bmp: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_company_profile)

        et_name = findViewById(R.id.et_name)
        et_jobTitle = findViewById(R.id.et_job_title)
        et_mobileNo = findViewById(R.id.et_mobile_no)
        et_phoneNo = findViewById(R.id.et_phone_no)
        et_faxNo = findViewById(R.id.et_fax_no)
        et_emailId = findViewById(R.id.et_email_id)
        et_website = findViewById(R.id.et_website)
        et_address = findViewById(R.id.et_address)

        bt = findViewById(R.id.button_generate)
        banner_Area = findViewById(R.id.banner_Area)
        context = this@GenerateQR_companyProfile


        // Each ad loads only when no purchase is recorded, its network and screen flags are on in
        // Common, and its unit id is non-empty; the three checks are independent, so both
        // interstitials can be loaded at once.
        if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_banner_co_profile && !Common.admob_banner_id.isEmpty()) {
            load_Admob_Banner(Common.admob_banner_id)
        }
        if (!CheckPurchases.isPurchase && Common.fb_ads && Common.fb_inter_co_profile && !Common.fb_inter_id.isEmpty()) {
            load_interstitial(Common.fb_inter_id)
        }
        if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_inter_co_profile && !Common.admob_inter_id.isEmpty()) {
            load_admob_interstitial(Common.admob_inter_id)
        }

        // Priority on click: a loaded Facebook interstitial, then any held AdMob interstitial,
        // then direct generation. In both ad branches the QR is built from the field values as
        // they stand when the ad closes, not when the button was pressed.
        bt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
                    interstitialAd!!.show()
                } else if (interstitialAd_admob != null) {

                    // The callback is attached before the show call below, so generation runs
                    // after the ad whether it closes normally or cannot be shown at all.
                    interstitialAd_admob!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(p0: com.google.android.gms.ads.AdError) {
                            // Each label sits on its own line, and the fax line gets a blank line
                            // before it. With only the name 'Acme' filled, the text starts '
                            // Company Profile', then a blank line, then 'Company Name:  Acme', and
                            // every other label still appears with nothing after it.
                            var data: String = "       Company Profile" +
                                    "\n\nCompany Name:  " + et_name.text.toString() +
                                    "\nService Type:  " + et_jobTitle.text.toString() +
                                    "\nMobile No:  " + et_mobileNo.text.toString() +
                                    "\nPhone No:  " + et_phoneNo.text.toString() +
                                    "\n\nFax No:  " + et_faxNo.text.toString() +
                                    "\nEmail ID:  " + et_emailId.text.toString() +
                                    "\nWebsite:  " + et_website.text.toString() +
                                    "\nAddress:  " + et_address.text.toString()


                            // Refuses only when all eight fields are empty; a single filled field
                            // is enough to continue. The ignoreCase flag has no effect when
                            // comparing against an empty string.
                            if (et_name.text.toString().equals("", ignoreCase = true) &&
                                et_jobTitle.text.toString().equals("") && et_mobileNo.text.toString()
                                    .equals("") &&
                                et_phoneNo.text.toString().equals("") && et_faxNo.text.toString()
                                    .equals("") &&
                                et_emailId.text.toString().equals("") && et_website.text.toString()
                                    .equals("") &&
                                et_address.text.toString().equals("")
                            ) {
                                Toast.makeText(
                                    this@GenerateQR_companyProfile,
                                    "Please enter something to generate a QR",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // qr takes only the name field, not the whole text block, because
                                // it later names the saved file.
                                qr = et_name!!.text.toString()
                                val qrCodeWriter = QRCodeWriter()

                                val bitMatrix: BitMatrix
                                try {
                                    // ZXing scales the code to fill the requested 512 by 512, so
                                    // width and height below are 512 and the loops set 262,144
                                    // pixels. Text beyond QR capacity throws WriterException.
                                    bitMatrix = qrCodeWriter.encode(
                                        data,
                                        BarcodeFormat.QR_CODE,
                                        512,
                                        512
                                    )
                                    val width = bitMatrix.width
                                    val height = bitMatrix.height
                                    // RGB_565 uses two bytes per pixel, so this bitmap occupies
                                    // 524,288 bytes.
                                    bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                                    for (x in 0 until width) {
                                        for (y in 0 until height) {
                                            // Set modules are opaque black and the rest opaque
                                            // white. RGB_565 has no
                                            // alpha, which is enough for two colours.
                                            bmp!!.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                                        }
                                    }
                                    // Opens the dialog only after bmp and qr are set, because the
                                    // dialog reads both.
                                    alertDailogueForGenerateCode()
                                } catch (e: WriterException) {
                                    // Any encoding failure lands here, and the toast always
                                    // reports the text as too long.
                                    e.printStackTrace()
                                    Toast.makeText(this@GenerateQR_companyProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                }
                            }

                        }

                        // Clearing the field here makes the next click skip this branch; nothing
                        // in this class loads a replacement AdMob interstitial.
                        override fun onAdShowedFullScreenContent() {
                            interstitialAd_admob = null
                        }

                        // Same generation as the failure path, using the field values as they are
                        // after the ad closes.
                        override fun onAdDismissedFullScreenContent() {
                            var data: String = "       Company Profile" +
                                    "\n\nCompany Name:  " + et_name.text.toString() +
                                    "\nService Type:  " + et_jobTitle.text.toString() +
                                    "\nMobile No:  " + et_mobileNo.text.toString() +
                                    "\nPhone No:  " + et_phoneNo.text.toString() +
                                    "\n\nFax No:  " + et_faxNo.text.toString() +
                                    "\nEmail ID:  " + et_emailId.text.toString() +
                                    "\nWebsite:  " + et_website.text.toString() +
                                    "\nAddress:  " + et_address.text.toString()


                            if (et_name.text.toString().equals("", ignoreCase = true) &&
                                et_jobTitle.text.toString().equals("") && et_mobileNo.text.toString()
                                    .equals("") &&
                                et_phoneNo.text.toString().equals("") && et_faxNo.text.toString()
                                    .equals("") &&
                                et_emailId.text.toString().equals("") && et_website.text.toString()
                                    .equals("") &&
                                et_address.text.toString().equals("")
                            ) {
                                Toast.makeText(
                                    this@GenerateQR_companyProfile,
                                    "Please enter something to generate a QR",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                qr = et_name!!.text.toString()
                                val qrCodeWriter = QRCodeWriter()

                                val bitMatrix: BitMatrix
                                try {
                                    bitMatrix = qrCodeWriter.encode(
                                        data,
                                        BarcodeFormat.QR_CODE,
                                        512,
                                        512
                                    )
                                    val width = bitMatrix.width
                                    val height = bitMatrix.height
                                    bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                                    for (x in 0 until width) {
                                        for (y in 0 until height) {
                                            bmp!!.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                                        }
                                    }
                                    alertDailogueForGenerateCode()
                                } catch (e: WriterException) {
                                    e.printStackTrace()
                                    Toast.makeText(this@GenerateQR_companyProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                }
                            }

                        }

                    }
                    interstitialAd_admob!!.show(this@GenerateQR_companyProfile)
                } else {


                    // No interstitial is ready, so the QR is generated directly from the click.
                    var data: String = "       Company Profile" +
                            "\n\nCompany Name:  " + et_name.text.toString() +
                            "\nService Type:  " + et_jobTitle.text.toString() +
                            "\nMobile No:  " + et_mobileNo.text.toString() +
                            "\nPhone No:  " + et_phoneNo.text.toString() +
                            "\n\nFax No:  " + et_faxNo.text.toString() +
                            "\nEmail ID:  " + et_emailId.text.toString() +
                            "\nWebsite:  " + et_website.text.toString() +
                            "\nAddress:  " + et_address.text.toString()


                    if (et_name.text.toString().equals("", ignoreCase = true) &&
                        et_jobTitle.text.toString().equals("") && et_mobileNo.text.toString()
                            .equals("") &&
                        et_phoneNo.text.toString().equals("") && et_faxNo.text.toString()
                            .equals("") &&
                        et_emailId.text.toString().equals("") && et_website.text.toString()
                            .equals("") &&
                        et_address.text.toString().equals("")
                    ) {
                        Toast.makeText(
                            this@GenerateQR_companyProfile,
                            "Please enter something to generate a QR",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        qr = et_name!!.text.toString()
                        val qrCodeWriter = QRCodeWriter()

                        val bitMatrix: BitMatrix
                        try {
                            bitMatrix = qrCodeWriter.encode(
                                data,
                                BarcodeFormat.QR_CODE,
                                512,
                                512
                            )
                            val width = bitMatrix.width
                            val height = bitMatrix.height
                            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                            for (x in 0 until width) {
                                for (y in 0 until height) {
                                    bmp!!.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                                }
                            }
                            alertDailogueForGenerateCode()
                        } catch (e: WriterException) {
                            e.printStackTrace()
                            Toast.makeText(this@GenerateQR_companyProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }
        })
        // The back arrow runs the activity's default back handling.
        var back: ImageView = findViewById(R.id.backBtn)

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })


    }

    /**
     * Draws a view, background first, into a new ARGB_8888 bitmap of the view's current size.
     * createBitmap throws for a zero width or height, so the view must already be laid out; here
     * it is called only from a click inside the shown dialog.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        //Define a bitmap with the same size as the view
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        //Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        //Get the view's background
        val bgDrawable = view.background
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas)
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE)
        }
        // draw the view on the canvas
        view.draw(canvas)
        //return the bitmap
        return returnedBitmap
    }

    /**
     * Checks seven fields in order and stops at the first empty one, showing a toast that names
     * it; the fax field is not checked. Returns true only when all seven have text.
     */
    fun isValidate(): Boolean {
        if (et_name!!.text.toString().equals("", true)) {
            Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_jobTitle!!.text.toString().equals("", true)) {
            Toast.makeText(this, "Please Enter Your Job Title", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_mobileNo!!.text.toString().equals("", true)) {
            Toast.makeText(this, "Please Enter Your Mobile", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_phoneNo!!.text.toString().equals("", true)) {
            Toast.makeText(this, "Please Enter Phone No", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_emailId!!.text.toString().equals("", true)) {
            Toast.makeText(this, "Please Enter Email ID", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_website!!.text.toString().equals("", true)) {
            Toast.makeText(this, "Please Enter website", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_address!!.text.toString().equals("", true)) {
            Toast.makeText(this, "Please Enter Address", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Builds a dialog showing bmp, with close, share and save controls. Because setCancelable is
     * false, the back key and outside taps do not close it, so only the close icon or the save
     * button dismisses it.
     */
    fun alertDailogueForGenerateCode() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.custom_dailogue_generate, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false)
        val iv_cancel = dialogView.findViewById<ImageView>(R.id.iv_cancel)
        // Share is a Button despite its iv_ prefix; the type argument must match the view class in
        // the layout, or the assignment fails with a cast error.
        val iv_share = dialogView.findViewById<Button>(R.id.iv_share)
        val iv_qrcode_preview = dialogView.findViewById<ImageView>(R.id.iv_qrcodePreview)
        iv_qrcode_preview.setImageBitmap(bmp)
        iv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        iv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shares a redraw of the preview view rather than bmp itself, so the PNG has the
                // view's on-screen size and background, not 512 by 512.
                val bitmap = getBitmapFromView(iv_qrcode_preview)
                try {
                    // The fixed name means each share overwrites the previous image in the
                    // external cache. context is this activity, set in onCreate.
                    val cachePath = File(context.externalCacheDir, "logicchip.png")
                    // use closes the stream even if compress throws.
                    FileOutputStream(cachePath).use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        stream.flush()
                    }
                    // The false argument makes the file readable by everyone, not only by its
                    // owner.
                    cachePath.setReadable(true, false)
                    val intent = Intent(android.content.Intent.ACTION_SEND)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The stream extra carries a URI that ShareHelper builds for the cached file,
                    // and the chooser lets the user pick the receiving app.
                    intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.contentUri(context, cachePath))
                    intent.setType("image/png")
                    startActivity(Intent.createChooser(intent, "Share image via"))
                } catch (e: Exception) {
                    // Any exception, from writing the file through launching the chooser, ends
                    // here with a short toast.
                    e.printStackTrace()
                    Toast.makeText(this@GenerateQR_companyProfile, "Not works", Toast.LENGTH_SHORT).show()
                }
            }
        })

        val btn_save = dialogView.findViewById<Button>(R.id.btn_save)
        btn_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    val bytes = ByteArrayOutputStream()
                    // JPEG at quality 100 is still lossy; the whole image is encoded in memory
                    // before the destination file is opened.
                    bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                    // The file goes to Pictures/<name>.jpg under external storage. A '/' or ':' in
                    // the name becomes '_', so the file stays in Pictures.
                    val destination = File(
                        Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures" +
                                File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg"
                    )
                    // createNewFile returns false when the file already exists, and the
                    // FileOutputStream then truncates it, so saving under the same name replaces
                    // the old image.
                    destination.createNewFile()
                    FileOutputStream(destination).use { fo ->
                        fo.write(bytes.toByteArray())
                        fo.flush()
                    }
                    Toast.makeText(this@GenerateQR_companyProfile, "Successfully stored", Toast.LENGTH_SHORT)
                        .show()
                } catch (e: IOException) {
                    // Only IOException is caught here; the dismiss call below runs after both
                    // success and this failure.
                    e.printStackTrace()
                    Log.d("Error", "catch")
                    Toast.makeText(this@GenerateQR_companyProfile, "Not works", Toast.LENGTH_SHORT).show()
                }
                // The dialog closes after every save attempt, so saving again means generating the
                // QR again.
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
    }


    /**
     * Creates an anchored adaptive banner that fills the screen width, and hides or shows the
     * banner area according to the load result.
     */
    private fun load_Admob_Banner(admob_banner_id: String) {
        adViewBanner = AdView(this)
        adViewBanner!!.setAdUnitId(admob_banner_id)
        // The view is added to the layout before its size is set; the unit id and size must both
        // be set before loadAd runs.
        banner_Area?.addView(adViewBanner)


        val adSize: AdSize
        // The adaptive size takes a width in dp. For example, a 1080-pixel screen at density 2.625
        // gives 411.43, which is truncated to 411 dp.
        val widthPixels = resources.displayMetrics.widthPixels.toFloat()
        val density = resources.displayMetrics.density
        val adWidth = (widthPixels / density).toInt()
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adViewBanner!!.setAdSize(adSize)


        adViewBanner!!.setAdListener(object : AdListener() {

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("onAdFailedToLoad", loadAdError.toString())
                // banner_Area is nullable, so both callbacks check it before changing its
                // visibility.
                if (banner_Area != null) {
                    banner_Area!!.visibility = View.GONE
                }
            }

            override fun onAdLoaded() {
                if (banner_Area != null) {
                    banner_Area!!.visibility = View.VISIBLE
                }

            }
        })

        val adRequest = AdRequest.Builder().build()
        adViewBanner!!.loadAd(adRequest)
    }


    /**
     * Loads a Facebook interstitial whose dismissal, not its display, triggers QR generation; the
     * click handler can see the field while loading is still in progress, but it shows the ad only
     * once the ad has loaded.
     */
    private fun load_interstitial(fb_inter_id: String) {
        interstitialAd = com.facebook.ads.InterstitialAd(this, fb_inter_id)
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
            }

            // Generation runs after the ad closes, following the same rules as the other three
            // copies.
            override fun onInterstitialDismissed(ad: Ad) {
                var data: String = "       Company Profile" +
                        "\n\nCompany Name:  " + et_name.text.toString() +
                        "\nService Type:  " + et_jobTitle.text.toString() +
                        "\nMobile No:  " + et_mobileNo.text.toString() +
                        "\nPhone No:  " + et_phoneNo.text.toString() +
                        "\n\nFax No:  " + et_faxNo.text.toString() +
                        "\nEmail ID:  " + et_emailId.text.toString() +
                        "\nWebsite:  " + et_website.text.toString() +
                        "\nAddress:  " + et_address.text.toString()


                if (et_name.text.toString().equals("", ignoreCase = true) &&
                    et_jobTitle.text.toString().equals("") && et_mobileNo.text.toString()
                        .equals("") &&
                    et_phoneNo.text.toString().equals("") && et_faxNo.text.toString()
                        .equals("") &&
                    et_emailId.text.toString().equals("") && et_website.text.toString()
                        .equals("") &&
                    et_address.text.toString().equals("")
                ) {
                    Toast.makeText(
                        this@GenerateQR_companyProfile,
                        "Please enter something to generate a QR",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    qr = et_name!!.text.toString()
                    val qrCodeWriter = QRCodeWriter()

                    val bitMatrix: BitMatrix
                    try {
                        bitMatrix = qrCodeWriter.encode(
                            data,
                            BarcodeFormat.QR_CODE,
                            512,
                            512
                        )
                        val width = bitMatrix.width
                        val height = bitMatrix.height
                        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                        for (x in 0 until width) {
                            for (y in 0 until height) {
                                bmp!!.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                            }
                        }
                        alertDailogueForGenerateCode()
                    } catch (e: WriterException) {
                        e.printStackTrace()
                        Toast.makeText(this@GenerateQR_companyProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                    }
                }

            }

            // Load errors are ignored here; the click handler shows this ad only while isAdLoaded
            // is true.
            override fun onError(ad: Ad, adError: AdError) {

            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        // The listener is attached through the load config, so every callback above comes from
        // this one load.
        interstitialAd!!.loadAd(
            interstitialAd!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Requests an AdMob interstitial asynchronously; the field stays null until onAdLoaded runs,
     * so a click during loading generates the QR directly.
     */
    private fun load_admob_interstitial(admobInterId: String) {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this, admobInterId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(loadedInterstitialAd: InterstitialAd) {
                interstitialAd_admob = loadedInterstitialAd


            }

            // A failed load leaves the field null, so clicks use the other branches.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                interstitialAd_admob = null
            }
        })
    }


}

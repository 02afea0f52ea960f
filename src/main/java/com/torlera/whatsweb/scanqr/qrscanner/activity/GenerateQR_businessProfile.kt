/*
 * Collects business-profile details from nine text fields and turns them into a QR code. The code
 * is shown in a preview dialog, from which it can be shared as a PNG or saved as a JPEG. When the
 * user has not purchased, onCreate may load an AdMob banner, a Facebook interstitial and an AdMob
 * interstitial, each gated by flags in Common. The generate button shows whichever interstitial is
 * ready and builds the QR only after that ad closes or fails to show. With no ad, it builds the QR
 * at once. Every path builds the same text block, fills the shared bmp and qr fields, and ends in
 * alertDailogueForGenerateCode.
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
import com.google.zxing.qrcode.QRCodeWriter
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GenerateQR_businessProfile : AppCompatActivity() {
    /**
     * Holds the most recently generated QR bitmap; it is written by every generation path and read
     * by the preview dialog and its save button.
     */
    internal var bmp: Bitmap?  = null;
    /**
     * Name field text captured at generation time and later used as the saved JPEG's file name.
     */
    internal var qr = ""
    var TITLE_COLOR = "#025c6f"
    var adViewBanner: AdView? = null
    var banner_Area: RelativeLayout? = null
    /**
     * Facebook interstitial, created by load_interstitial; its isAdLoaded check in the click
     * handler decides whether it is shown.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * AdMob interstitial, set only when the asynchronous load succeeds and cleared again once it
     * is shown or fails to load.
     */
    var interstitialAd_admob: com.google.android.gms.ads.interstitial.InterstitialAd? = null


    internal lateinit var imageView: ImageView
    internal lateinit var bt: Button
    /**
     * Timing and fax are the two fields isValidate does not require; all nine are written into the
     * QR text.
     */
    internal lateinit var et_name: EditText
    internal lateinit var et_jobTitle: EditText
    internal lateinit var et_mobileNo: EditText
    internal lateinit var et_phoneNo: EditText
    internal lateinit var et_timing: EditText
    internal lateinit var et_faxNo: EditText
    internal lateinit var et_emailId: EditText
    internal lateinit var et_website: EditText
    internal lateinit var et_address: EditText

    /**
     * Checks the fields in a fixed order (name, job title, mobile, phone, email, website, address)
     * and stops at the first empty one with a toast and false. For example, a filled name with an
     * empty job title shows "Please Enter Your Job Title" and returns false without looking at
     * later fields.
     */
    fun isValidate(): Boolean
    {
        if (et_name.getText().toString().equals("",true))
        {
            Toast.makeText(this,"Please Enter Your Name",Toast.LENGTH_SHORT).show()
            return  false
        }
        else if (et_jobTitle.getText().toString().equals("",true))
        {
            Toast.makeText(this,"Please Enter Your Job Title",Toast.LENGTH_SHORT).show()
            return  false
        }
        else if (et_mobileNo.getText().toString().equals("",true))
        {
            Toast.makeText(this,"Please Enter Your Mobile",Toast.LENGTH_SHORT).show()
            return  false
        }
        else if (et_phoneNo.getText().toString().equals("",true))
        {
            Toast.makeText(this,"Please Enter Phone No",Toast.LENGTH_SHORT).show()
            return  false
        }
        else if (et_emailId.getText().toString().equals("",true))
        {
            Toast.makeText(this,"Please Enter Email ID",Toast.LENGTH_SHORT).show()
            return  false
        }
        else if (et_website.getText().toString().equals("",true))
        {
            Toast.makeText(this,"Please Enter website",Toast.LENGTH_SHORT).show()
            return  false
        }
        else if (et_address.getText().toString().equals("",true))
        {
            Toast.makeText(this,"Please Enter Address",Toast.LENGTH_SHORT).show()
            return  false
        }
        else
        {
            return  true
        }

    }

    /**
     * Binds the views, sets context, starts any ad loads, then wires the generate and back
     * buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_business_profile)


        et_name = findViewById(R.id.et_name)
        et_jobTitle = findViewById(R.id.et_job_title)
        et_mobileNo = findViewById(R.id.et_mobile_no)
        et_phoneNo = findViewById(R.id.et_phone_no)
        et_timing = findViewById(R.id.et_timing)
        et_faxNo = findViewById(R.id.et_fax_no)
        et_emailId = findViewById(R.id.et_email_id)
        et_website = findViewById(R.id.et_website)
        et_address = findViewById(R.id.et_address)
        bt =  findViewById(R.id.button_generate)
        banner_Area = findViewById(R.id.banner_Area)
        // Must run before the ad loaders below, because load_Admob_Banner reads the lateinit
        // context and would throw if it were unset.
        context = this
        // Each ad block is skipped for purchasers and also needs its Common flags plus a non-empty
        // unit id.
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads && Common.admob_banner_bz_profile) {
                val banner_id_admob = Common.admob_banner_id
                if (banner_id_admob.isNotEmpty()) {
                    load_Admob_Banner(banner_id_admob)
                }
            }
        }
        //FB Interstitial
        if (!CheckPurchases.isPurchase) {
            if (Common.fb_ads && Common.fb_inter_bz_profile) {

                val p_fb_placement_id = Common.fb_inter_id
                if (p_fb_placement_id.isNotEmpty()) {
                    load_interstitial(p_fb_placement_id)
                }
            }
        }


        //admob interstitial
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads && Common.admob_inter_bz_profile) {
                val p_admob_inter_id = Common.admob_inter_id
                if (p_admob_inter_id.isNotEmpty()) {
                    load_admob_interstitial(p_admob_inter_id)
                }
            }

        }

        // Picks one of three paths per click: Facebook interstitial if loaded, otherwise the AdMob
        // interstitial if one is held, otherwise direct generation.
        bt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {


                // When the Facebook ad is shown, the click returns here and the QR is built later
                // in that ad's onInterstitialDismissed callback.
                if (interstitialAd != null) {
                    if (interstitialAd!!.isAdLoaded) {
                        interstitialAd!!.show()
                        return;
                    }
                }


                // A non-null AdMob ad means a load finished; generation moves into the callbacks
                // below.
                if (interstitialAd_admob != null ) {
                    // The callback is attached before show() on the later line so dismissal or
                    // failure is sure to reach it.
                    interstitialAd_admob!!.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // Field values are read when the ad closes, so edits made before
                                // the click are what get encoded.
                                val data =
                                    "       Business Profile\n\n" +
                                            "Name:  "+et_name.getText().toString()+"\n" +
                                            "Job Title:  "+et_jobTitle.getText().toString()+"\n" +
                                            "Mobile No:  "+et_mobileNo.getText().toString()+"\n" +
                                            "Phone No:  "+et_phoneNo.getText().toString()+"\n" +
                                            "Timing:  "+et_timing.getText().toString()+"\n" +
                                            "Fax No:  "+et_faxNo.getText().toString()+"\n" +
                                            "Email ID:  "+et_emailId.getText().toString()+"\n" +
                                            "Website:  "+et_website.getText().toString()+"\n" +
                                            "Address:  "+et_address.getText().toString()

                                // Only when all nine fields are empty does this refuse to
                                // generate; one filled field is enough to proceed.
                                if (et_name.getText().toString().equals("",true) && et_jobTitle.getText().toString().equals("") && et_mobileNo.getText().toString().equals("") && et_phoneNo.getText().toString().equals("") && et_timing.getText().toString().equals("") && et_faxNo.getText().toString().equals("") && et_emailId.getText().toString().equals("") && et_website.getText().toString().equals("") && et_address.getText().toString().equals(""))
                                {
                                    Toast.makeText(this@GenerateQR_businessProfile,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                                }
                                else {
                                    // Captured separately from data because the save button uses
                                    // it for the file name.
                                    qr = et_name.getText().toString()
                                    val qrCodeWriter = QRCodeWriter()
                                    try {
                                        // ZXing scales the matrix to the requested size, so 512 by
                                        // 512 comes back here.
                                        val bitMatrix =  qrCodeWriter.encode(
                                            data,
                                            BarcodeFormat.QR_CODE,
                                            512,
                                            512
                                        )

                                        val width = bitMatrix.width
                                        val height = bitMatrix.height

                                        // RGB_565 uses 2 bytes per pixel, so a 512 by 512 bitmap
                                        // takes 524,288 bytes.
                                        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                                        // Copies each module into the bitmap, 262,144 setPixel
                                        // calls for 512 by 512, black for set bits and white
                                        // otherwise.
                                        for (x in 0 until width) {
                                            for (y in 0 until height) {
                                                bmp!!.setPixel(
                                                    x,
                                                    y,
                                                    if (bitMatrix.get(x, y))
                                                        Color.BLACK
                                                    else
                                                        Color.WHITE
                                                )
                                            }
                                        }

                                        alertDailogueForGenerateCode()
                                    } catch (e: WriterException) {
                                        e.printStackTrace()
                                        Toast.makeText(this@GenerateQR_businessProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                    }

                                }
                            }

                            // A failed show still produces the QR, so the user is not left without
                            // a result.
                            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                                val data =
                                    "       Business Profile\n\n" +
                                            "Name:  "+et_name.getText().toString()+"\n" +
                                            "Job Title:  "+et_jobTitle.getText().toString()+"\n" +
                                            "Mobile No:  "+et_mobileNo.getText().toString()+"\n" +
                                            "Phone No:  "+et_phoneNo.getText().toString()+"\n" +
                                            "Timing:  "+et_timing.getText().toString()+"\n" +
                                            "Fax No:  "+et_faxNo.getText().toString()+"\n" +
                                            "Email ID:  "+et_emailId.getText().toString()+"\n" +
                                            "Website:  "+et_website.getText().toString()+"\n" +
                                            "Address:  "+et_address.getText().toString()

                                if (et_name.getText().toString().equals("",true) && et_jobTitle.getText().toString().equals("") && et_mobileNo.getText().toString().equals("") && et_phoneNo.getText().toString().equals("") && et_timing.getText().toString().equals("") && et_faxNo.getText().toString().equals("") && et_emailId.getText().toString().equals("") && et_website.getText().toString().equals("") && et_address.getText().toString().equals(""))
                                {
                                    Toast.makeText(this@GenerateQR_businessProfile,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                                }
                                else {
                                    qr = et_name.getText().toString()
                                    val qrCodeWriter = QRCodeWriter()
                                    try {
                                        val bitMatrix =  qrCodeWriter.encode(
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
                                                bmp!!.setPixel(
                                                    x,
                                                    y,
                                                    if (bitMatrix.get(x, y))
                                                        Color.BLACK
                                                    else
                                                        Color.WHITE
                                                )
                                            }
                                        }
                                        alertDailogueForGenerateCode()
                                    } catch (e: WriterException) {
                                        e.printStackTrace()
                                        Toast.makeText(this@GenerateQR_businessProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                    }

                                }

                            }

                            override fun onAdShowedFullScreenContent() {
                                // load_admob_interstitial is private and called only from
                                // onCreate, so after one showing every later click takes the
                                // direct branch.
                                interstitialAd_admob = null
                            }
                        }

                    // Shows the ad; the QR is built from the callbacks above, not here.
                    interstitialAd_admob!!.show(this@GenerateQR_businessProfile)

                }


                else {

                    // Direct path, used when neither interstitial is ready; it generates the QR
                    // immediately with the same steps as the ad callbacks.
                    val data =
                        "       Business Profile\n\n" +
                                "Name:  "+et_name.getText().toString()+"\n" +
                                "Job Title:  "+et_jobTitle.getText().toString()+"\n" +
                                "Mobile No:  "+et_mobileNo.getText().toString()+"\n" +
                                "Phone No:  "+et_phoneNo.getText().toString()+"\n" +
                                "Timing:  "+et_timing.getText().toString()+"\n" +
                                "Fax No:  "+et_faxNo.getText().toString()+"\n" +
                                "Email ID:  "+et_emailId.getText().toString()+"\n" +
                                "Website:  "+et_website.getText().toString()+"\n" +
                                "Address:  "+et_address.getText().toString()

                    if (et_name.getText().toString().equals("",true) &&  et_jobTitle.getText().toString().equals("") && et_mobileNo.getText().toString().equals("") && et_phoneNo.getText().toString().equals("") && et_timing.getText().toString().equals("") && et_faxNo.getText().toString().equals("") && et_emailId.getText().toString().equals("") && et_website.getText().toString().equals("") && et_address.getText().toString().equals(""))
                    {
                        Toast.makeText(this@GenerateQR_businessProfile,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                    }
                    else {
                        qr = et_name.getText().toString()
                        val qrCodeWriter = QRCodeWriter()
                        try {
                            val bitMatrix =  qrCodeWriter.encode(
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
                                    bmp!!.setPixel(
                                        x,
                                        y,
                                        if (bitMatrix.get(x, y))
                                            Color.BLACK
                                        else
                                            Color.WHITE
                                    )
                                }
                            }

                            alertDailogueForGenerateCode()
                        } catch (e: WriterException) {
                            e.printStackTrace()
                            Toast.makeText(this@GenerateQR_businessProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                        }

                    }
                }

            }
        })
        // The back arrow routes through onBackPressed, so it behaves like the system back key.
        val backBtn = findViewById<ImageView>(R.id.backBtn)
        backBtn.setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Set to this activity in onCreate and used by the dialog builder, banner loader and share
     * code.
     */
    internal lateinit var  context: Context

    companion object
    {
        private val imageUri: Uri? = null
    }
    /**
     * Renders a view at its laid-out size into an ARGB_8888 bitmap, filling with the view's
     * background or white first so transparent areas are not left clear. The result matches the
     * view's size, not the 512-pixel QR; a 300 by 300 pixel preview yields a 300 by 300 image.
     * Bitmap.createBitmap throws if the view has zero width or height.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val drawable = view.background
        if (drawable != null)
            drawable?.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Shows the QR preview dialog with cancel, share and save actions, unless
     * GenerateMainScreen.showPreview returns true.
     */
    fun alertDailogueForGenerateCode()
    {
        // When this returns true, none of the dialog below is built or shown.
        if (GenerateMainScreen.showPreview(this, bmp)) return

        val builder = AlertDialog.Builder(context)

        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.custom_dailogue_generate,null)
        builder.setView(dialogLayout)

        val dialog = builder.create()
        // Not cancelable, so the dialog closes only through the cancel icon or the save button.
        dialog.setCancelable(false)
        val cancel = dialogLayout.findViewById<ImageView>(R.id.iv_cancel)
        val share = dialogLayout.findViewById<Button>(R.id.iv_share)
        val qrCode = dialogLayout.findViewById<ImageView>(R.id.iv_qrcodePreview)
        // bmp has just been filled by the caller, so the preview shows the newly generated code.
        qrCode.setImageBitmap(bmp)
        cancel.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }

        })

        share.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0: View?) {
                // Shares the preview as drawn on screen, not bmp itself, so the shared image has
                // the on-screen size.
                val bitmap = getBitmapFromView(qrCode)
                //image Path code
                try {
                    // The fixed name in the external cache directory means each share overwrites
                    // the previous file.
                    val file = File(context.getExternalCacheDir(), "logicchip.png")
                    FileOutputStream(file).use { fOut ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                        fOut.flush()
                    }
                    // Readable by all so the app that receives the shared Uri can open it.
                    file.setReadable(true, false)
                    val intent = Intent(Intent.ACTION_SEND)
                    // The chooser is started from this activity, and the flag places the chosen
                    // app in a new task.
                    intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
                    // The stream extra carries the Uri from ShareHelper.contentUri for the cached
                    // PNG.
                    intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.contentUri(context, file))
                    intent.type = "image/png"
                    startActivity(Intent.createChooser(intent, "Share image via"))

                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@GenerateQR_businessProfile,"Not works",Toast.LENGTH_SHORT).show()
                }
            }

        })

        // Saves the full-size bmp rather than the view capture, as a quality-100 JPEG under
        // Pictures.
        val btn_save = dialogLayout.findViewById<Button>(R.id.btn_save)
        btn_save.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0: View?) {
                try {
                    val bytes = ByteArrayOutputStream()
                    bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                    // The name replaces '/' and ':' with '_' so they do not act as path
                    // separators. For example, "A/B: Ltd" becomes "A_B_ Ltd.jpg".
                    val f = File(Environment.getExternalStorageDirectory()
                        .toString() + File.separator +"Pictures"+ File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg")
                    // createNewFile only returns false when the file exists, and the stream below
                    // then truncates it, so saving the same name again replaces the older image.
                    f.createNewFile()
                    //write the bytes in file
                    FileOutputStream(f).use { fo ->
                        fo.write(bytes.toByteArray())
                        fo.flush()
                    }
                    Toast.makeText(this@GenerateQR_businessProfile, "Successfully stored", Toast.LENGTH_SHORT)
                        .show()

                } catch (e: IOException) {
                    e.printStackTrace()
                    Log.d("Error", "catch")
                    Toast.makeText(this@GenerateQR_businessProfile, "Not works", Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }

        })

        dialog.show()


    }


    /**
     * Creates an adaptive AdMob banner inside banner_Area, sized to the screen width in dp, and
     * toggles the area's visibility by load result.
     */
    private fun load_Admob_Banner( admob_banner_id: String) {
        adViewBanner = AdView(context)
        adViewBanner!!.adUnitId = admob_banner_id
        if (banner_Area != null) {
            // The view is added before its size is set; the container stays as laid out until the
            // load result changes its visibility.
            banner_Area!!.addView(adViewBanner)
        }
        // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 2.625 gives 411.43,
        // truncated to 411 dp.
        val widthPixels = context.resources.displayMetrics.widthPixels.toFloat()
        val density = context.resources.displayMetrics.density
        val adSize: AdSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (widthPixels / density).toInt())
        adViewBanner!!.setAdSize(adSize)
        // Shows the banner area when an ad arrives and hides it with GONE on failure so it takes
        // no space.
        adViewBanner!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (banner_Area != null) {
                    banner_Area!!.visibility = View.VISIBLE
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("onAdFailedToLoad", adError.toString())
                if (banner_Area != null) {
                    banner_Area!!.visibility = View.GONE
                }
            }
        }
        val adRequest = AdRequest.Builder().build()
        adViewBanner!!.loadAd(adRequest)
    }


    /**
     * Creates and loads the Facebook interstitial; its dismissal callback runs the same QR
     * generation as the click handler.
     */
    private fun load_interstitial(fb_inter_id: String) {

        interstitialAd = com.facebook.ads.InterstitialAd(this, fb_inter_id)
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            // Reached only after the ad shown by the click handler is closed, so the QR appears
            // once the user returns.
            override fun onInterstitialDismissed(ad: Ad) {

                val data =
                    "       Business Profile\n\n" +
                            "Name:  "+et_name.getText().toString()+"\n" +
                            "Job Title:  "+et_jobTitle.getText().toString()+"\n" +
                            "Mobile No:  "+et_mobileNo.getText().toString()+"\n" +
                            "Phone No:  "+et_phoneNo.getText().toString()+"\n" +
                            "Timing:  "+et_timing.getText().toString()+"\n" +
                            "Fax No:  "+et_faxNo.getText().toString()+"\n" +
                            "Email ID:  "+et_emailId.getText().toString()+"\n" +
                            "Website:  "+et_website.getText().toString()+"\n" +
                            "Address:  "+et_address.getText().toString()

                // As in the other paths, only nine empty fields block generation.
                if (et_name.getText().toString().equals("",true) && et_jobTitle.getText().toString().equals("") && et_mobileNo.getText().toString().equals("") && et_phoneNo.getText().toString().equals("") && et_timing.getText().toString().equals("") && et_faxNo.getText().toString().equals("") && et_emailId.getText().toString().equals("") && et_website.getText().toString().equals("") && et_address.getText().toString().equals(""))
                {
                    Toast.makeText(this@GenerateQR_businessProfile,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                }
                else {
                    qr = et_name.getText().toString()
                    val qrCodeWriter = QRCodeWriter()
                    try {
                        val bitMatrix =  qrCodeWriter.encode(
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
                                bmp!!.setPixel(
                                    x,
                                    y,
                                    if (bitMatrix.get(x, y))
                                        Color.BLACK
                                    else
                                        Color.WHITE
                                )
                            }
                        }

                        alertDailogueForGenerateCode()
                    } catch (e: WriterException) {
                        e.printStackTrace()
                        Toast.makeText(this@GenerateQR_businessProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                    }

                }
            }

            // Load errors are ignored; the object stays non-null, but isAdLoaded stays false, so
            // clicks fall through to the AdMob or direct path.
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        // The listener must be set through this config before loadAd for the callbacks above to
        // fire.
        val loadAdConfig = interstitialAd!!.buildLoadAdConfig()
            .withAdListener(interstitialAdListener)
            .build()

        interstitialAd!!.loadAd(loadAdConfig)

    }


    /**
     * Loads the AdMob interstitial asynchronously; until onAdLoaded runs the field stays null, so
     * a click made before then generates directly.
     */
    private fun load_admob_interstitial(admob_inter_id: String) {

        val adRequest: AdRequest = AdRequest.Builder().build()

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, admob_inter_id, adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    interstitialAd_admob = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Leaves the field null so the click handler does not try to show a missing
                    // ad.
                    interstitialAd_admob = null
                }
            })

    }
}

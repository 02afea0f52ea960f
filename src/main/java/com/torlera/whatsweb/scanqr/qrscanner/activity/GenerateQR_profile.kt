/*
 * Collects seven profile fields, joins them into one labelled text block, encodes it with ZXing
 * into a QR bitmap and shows it in a dialog that can share the image or save it as a JPEG. A tap
 * on the generate button first gives way to an interstitial. If the Facebook interstitial is
 * loaded, it is shown and the code is built when it is dismissed. Otherwise, if an AdMob
 * interstitial has loaded, the code is built when that ad is dismissed or fails to show; if
 * neither applies, the code is built at once. All three paths write the shared fields bmp and qr
 * before calling alertDailogueForGenerateCode, which reads them, and ads are requested once in
 * onCreate only when CheckPurchases.isPurchase is false and the matching Common flags and
 * non-empty unit ids allow them.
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
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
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
import java.util.regex.Pattern

/**
 * Holds the form views found in onCreate, the last generated bitmap and name, and up to three ad
 * objects. The lateinit views must be assigned in onCreate before any listener or validator
 * touches them.
 */
class GenerateQR_profile : AppCompatActivity() {
    internal lateinit var imageView: ImageView
    internal lateinit var et_name: EditText
    internal lateinit var et_jobTitle: EditText
    internal lateinit var et_mobileNo: EditText
    internal lateinit var et_phoneNo: EditText
    internal lateinit var et_emailId: EditText
    internal lateinit var et_website: EditText
    internal lateinit var et_address: EditText
    internal lateinit var bt: Button
    /**
     * The most recent QR image. It stays null until a first encode succeeds, and a failed encode
     * leaves the previous image in place; the dialog shows, shares and saves from this bitmap.
     */
    internal var bmp: Bitmap? = null
    /**
     * The name field's text at generation time, later used as the file name when the dialog saves
     * the image.
     */
    internal var qr: String = ""
    var adViewBanner: AdView? = null
    /**
     * Facebook interstitial created in onCreate. The click handler shows it only while isAdLoaded
     * is true, and its dismiss callback is what builds the code afterwards.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * AdMob interstitial, null until the load callback delivers one. It is set back to null on
     * load failure or once the ad is shown, so at most one tap goes through it.
     */
    var interstitialAd_admob: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    var banner_Area: RelativeLayout? = null

    /**
     * Checks the fields in form order and stops at the first blank one, showing a toast that names
     * it and returning false; true means all seven fields have text. Only the exact empty string
     * fails, so a field holding just spaces passes, and ignoreCase has no effect when comparing
     * with an empty string.
     */
    fun isValidate(): Boolean {
        if (et_name.getText().toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_jobTitle.getText().toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Your Job Title", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_mobileNo.getText().toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Your Mobile", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_phoneNo.getText().toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Phone No", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_emailId.getText().toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Email ID", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_website.getText().toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter website", Toast.LENGTH_SHORT).show()
            return false
        }
        if (et_address.getText().toString().equals("", ignoreCase = true)) {
            Toast.makeText(this, "Please Enter Address", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Binds the views, sets context, starts each ad load that the purchase state and Common flags
     * permit, and wires the generate and back buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_profile)
        et_name = findViewById<EditText>(R.id.et_name)
        et_jobTitle = findViewById<EditText>(R.id.et_job_title)
        et_mobileNo = findViewById<EditText>(R.id.et_mobile_no)
        et_phoneNo = findViewById<EditText>(R.id.et_phone_no)
        et_emailId = findViewById<EditText>(R.id.et_email_id)
        et_website = findViewById<EditText>(R.id.et_website)
        et_address = findViewById<EditText>(R.id.et_address)
        bt = findViewById<Button>(R.id.button_generate)
        banner_Area = findViewById(R.id.banner_Area)
        // Assigned here because the share action in the dialog reads context; reading it before
        // this line would throw UninitializedPropertyAccessException.
        context = this

        // The banner loads only for users without a purchase, with AdMob enabled, with the profile
        // banner flag on and with a non-empty unit id; an empty id skips the request and
        // banner_Area is left as the layout defines it.
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads) {
                if (Common.admob_banner_profile) {
                    var admob_banner_id = Common.admob_banner_id
                    if (admob_banner_id.length != 0) {
                        load_Admob_Banner(admob_banner_id)
                    }
                }
            }
        }

        // Same gating for the Facebook interstitial. When it is skipped, interstitialAd stays null
        // and the click handler moves straight on to the AdMob check.
        if (!CheckPurchases.isPurchase) {
            if (Common.fb_ads) {
                if (Common.fb_inter_profile) {
                    var fb_inter_id= Common.fb_inter_id;
                    if (fb_inter_id.length != 0) {
                        load_interstitial(fb_inter_id)
                    }
                }
            }
        }

        // The AdMob interstitial loads asynchronously. Until its callback runs,
        // interstitialAd_admob is null and a tap builds the code without an ad.
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads) {
                if(Common.admob_inter_profile) {
                    var admob_inter_id= Common.admob_inter_id;
                    if (admob_inter_id.length != 0) {
                        load_admob_interstitial(admob_inter_id)
                    }
                }
            }
        }
        // The branches below are tried in order, and the first one that applies handles the tap.
        bt!!.setOnClickListener {
            if (interstitialAd != null) {
                // If the Facebook ad exists but has not finished loading, the tap falls through to
                // the AdMob check instead of waiting for it.
                if (interstitialAd!!.isAdLoaded) {
                    // Returning here means no code is built now. onInterstitialDismissed in
                    // load_interstitial builds it after the user closes the ad.
                    interstitialAd!!.show()
                    return@setOnClickListener
                }
            }
            if (interstitialAd_admob != null) {
                // The callback is set before show so that the QR is still generated whichever way
                // the ad ends, by dismissal or by a failure to show.
                interstitialAd_admob!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Joins all seven fields under fixed labels, empty ones included, so the
                        // scanned text always lists every label. For example, name Ann with the
                        // rest blank gives a block whose Name line reads Ann and whose other six
                        // labels have nothing after them.
                        val data =
                            "       Profile\n\nName:  " + et_name.getText()
                                .toString() + "\nJob Title:  " + et_jobTitle.getText()
                                .toString() + "\nMobile No:  " + et_mobileNo.getText()
                                .toString() + "\nPhone No:  " + et_phoneNo.getText()
                                .toString() + "\nEmail ID:  " + et_emailId.getText()
                                .toString() + "\nWebsite:  " + et_website.getText()
                                .toString() + "\nAddress:  " + et_address.getText()
                                .toString()
                        // The toast appears only when every one of the seven fields is empty; text
                        // in any single field is enough to go on and encode.
                        if (et_name.getText().toString()
                                .equals("", ignoreCase = true) && et_jobTitle.getText()
                                .toString() == "" && et_mobileNo.getText()
                                .toString() == "" && et_phoneNo.getText()
                                .toString() == "" && et_emailId.getText()
                                .toString() == "" && et_website.getText()
                                .toString() == "" && et_address.getText().toString() == ""
                        ) {
                            Toast.makeText(
                                this@GenerateQR_profile,
                                "Please enter something to generate a QR",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Only the name is kept, for the save file name; the encoded content
                            // is the whole data block.
                            qr = et_name.getText().toString()
                            val qrCodeWriter = QRCodeWriter()
                            try {
                                // Text too long for a QR code throws WriterException. The catch
                                // below shows a toast, so no dialog opens and bmp keeps its earlier
                                // value.
                                val bitMatrix = qrCodeWriter.encode(
                                    data,
                                    BarcodeFormat.QR_CODE,
                                    512,
                                    512
                                )
                                // Width and height are read back from the matrix instead of being
                                // assumed to be 512, since QRCodeWriter returns a matrix at least
                                // as large as requested, and larger when the code needs more
                                // modules.
                                val width = bitMatrix.width
                                val height = bitMatrix.height
                                // RGB_565 takes two bytes per pixel, so a 512 by 512 image uses
                                // 524,288 bytes; black and white modules need no alpha channel.
                                bmp = Bitmap.createBitmap(
                                    width,
                                    height,
                                    Bitmap.Config.RGB_565
                                )
                                // Copies each matrix cell into one pixel, with a set bit becoming
                                // black and a clear bit white. At 512 by 512 this makes 262,144
                                // setPixel calls on the main thread.
                                for (x in 0 until width) {
                                    for (y in 0 until height) {
                                        bmp!!.setPixel(
                                            x,
                                            y,
                                            if (bitMatrix.get(
                                                    x,
                                                    y
                                                )
                                            ) Color.BLACK else Color.WHITE
                                        )
                                    }
                                }
                                // Called only after bmp holds the new image, because the dialog
                                // reads bmp directly.
                                alertDailogueForGenerateCode()
                            } catch (e: WriterException) {
                                e.printStackTrace()
                                Toast.makeText(this@GenerateQR_profile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Cleared once shown so that later taps skip this ad. No new AdMob
                        // interstitial is requested afterwards, as load_admob_interstitial is
                        // called only from onCreate.
                        interstitialAd_admob = null
                    }

                    // Mirrors onAdFailedToShowFullScreenContent: the code is built from the fields
                    // as they read at the moment the ad is closed.
                    override fun onAdDismissedFullScreenContent() {
                        val data =
                            "       Profile\n\nName:  " + et_name.getText()
                                .toString() + "\nJob Title:  " + et_jobTitle.getText()
                                .toString() + "\nMobile No:  " + et_mobileNo.getText()
                                .toString() + "\nPhone No:  " + et_phoneNo.getText()
                                .toString() + "\nEmail ID:  " + et_emailId.getText()
                                .toString() + "\nWebsite:  " + et_website.getText()
                                .toString() + "\nAddress:  " + et_address.getText()
                                .toString()
                        if (et_name.getText().toString()
                                .equals("", ignoreCase = true) && et_jobTitle.getText()
                                .toString() == "" && et_mobileNo.getText()
                                .toString() == "" && et_phoneNo.getText()
                                .toString() == "" && et_emailId.getText()
                                .toString() == "" && et_website.getText()
                                .toString() == "" && et_address.getText().toString() == ""
                        ) {
                            Toast.makeText(
                                this@GenerateQR_profile,
                                "Please enter something to generate a QR",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            qr = et_name.getText().toString()
                            val qrCodeWriter = QRCodeWriter()
                            try {
                                val bitMatrix = qrCodeWriter.encode(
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
                                            if (bitMatrix.get(
                                                    x,
                                                    y
                                                )
                                            ) Color.BLACK else Color.WHITE
                                        )
                                    }
                                }
                                alertDailogueForGenerateCode()
                            } catch (e: WriterException) {
                                e.printStackTrace()
                                Toast.makeText(this@GenerateQR_profile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                interstitialAd_admob!!.show(this@GenerateQR_profile)
            } else {
                // No AdMob ad is ready, so the profile text is built and encoded right away, with
                // the same steps as the ad callbacks.
                val data = "       Profile\n\nName:  " + et_name.getText()
                    .toString() + "\nJob Title:  " + et_jobTitle.getText()
                    .toString() + "\nMobile No:  " + et_mobileNo.getText()
                    .toString() + "\nPhone No:  " + et_phoneNo.getText()
                    .toString() + "\nEmail ID:  " + et_emailId.getText()
                    .toString() + "\nWebsite:  " + et_website.getText()
                    .toString() + "\nAddress:  " + et_address.getText()
                    .toString()
                if (et_name.getText().toString()
                        .equals("", ignoreCase = true) && et_jobTitle.getText()
                        .toString() == "" && et_mobileNo.getText()
                        .toString() == "" && et_phoneNo.getText()
                        .toString() == "" && et_emailId.getText()
                        .toString() == "" && et_website.getText()
                        .toString() == "" && et_address.getText().toString() == ""
                ) {
                    Toast.makeText(
                        this@GenerateQR_profile,
                        "Please enter something to generate a QR",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    qr = et_name.getText().toString()
                    val qrCodeWriter = QRCodeWriter()
                    try {
                        // 512 is the requested size in pixels. The returned matrix already
                        // includes the quiet zone around the code, so no border is added
                        // afterwards.
                        val bitMatrix = qrCodeWriter.encode(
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
                                    if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                                )
                            }
                        }
                        alertDailogueForGenerateCode()
                    } catch (e: WriterException) {
                        e.printStackTrace()
                        Toast.makeText(this@GenerateQR_profile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // The back arrow delegates to onBackPressed, so it behaves the same as the system back
        // action.
        val backBtn = findViewById<ImageView>(R.id.backBtn)!!
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
    }

    /**
     * Renders a laid-out view into a new ARGB_8888 bitmap of the view's current size. The
     * background, or white if the view has none, is painted first, and then the view draws itself
     * over it. The view needs a non-zero width and height, because Bitmap.createBitmap throws
     * IllegalArgumentException for zero; in the share action that exception lands in its catch.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return bitmap
    }

    /**
     * Returns false without setting an error when the whole string is letters only. Otherwise it
     * accepts lengths 6 to 13 inclusive and flags shorter or longer input on the mobile field. For
     * example, "abcdef" gives false with no error, "12345" and the empty string set the error, and
     * a 13-character "+911234567890" passes. The pattern must match the entire string, so mixed
     * input such as "12ab34" does not count as letters and passes on length alone.
     */
    private fun isValidMobile(str: String): Boolean {
        val matches = if (!Pattern.matches("[a-zA-Z]+", str)) {
            if (str.length < 6 || str.length > 13) {
                et_mobileNo!!.error = "Not Valid Mobile Number"
                false
            } else {
                true
            }
        } else {
            false
        }
        return matches
    }

    /**
     * Same rules and results as isValidMobile, with the error shown on the phone field instead.
     */
    private fun isValidPhone(str: String): Boolean {
        val matches = if (!Pattern.matches("[a-zA-Z]+", str)) {
            if (str.length < 6 || str.length > 13) {
                et_phoneNo!!.error = "Not Valid Phone Number"
                false
            } else {
                true
            }
        } else {
            false
        }
        return matches
    }

    /**
     * Shows the current bmp in a non-cancelable dialog with cancel, share and save actions. When
     * GenerateMainScreen.showPreview returns true, the method returns at once and none of this
     * dialog is built.
     */
    fun alertDailogueForGenerateCode() {
        if (GenerateMainScreen.showPreview(this, bmp)) return
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val dialogLayout: View = layoutInflater.inflate(R.layout.custom_dailogue_generate, null)
        builder.setView(dialogLayout)
        val alertDialog: AlertDialog = builder.create()
        // Back presses and outside taps do not close the dialog; only the cancel icon or the save
        // action closes it.
        alertDialog.setCancelable(false)
        val iv_cancel = dialogLayout.findViewById<ImageView>(R.id.iv_cancel)
        val iv_share = dialogLayout.findViewById<Button>(R.id.iv_share)
        val iv_qrCode = dialogLayout.findViewById<ImageView>(R.id.iv_qrcodePreview)
        iv_qrCode.setImageBitmap(bmp)
        iv_cancel.setOnClickListener { alertDialog.dismiss() }
        iv_share.setOnClickListener {
            // Shares a rendering of the preview ImageView, drawn at its on-screen size, rather
            // than bmp itself.
            val bitmap: Bitmap = getBitmapFromView(iv_qrCode)
            try {
                // The file name is fixed, so each share overwrites the previous image in the
                // external cache dir. This relies on the context set in onCreate.
                val file = File(
                    context.getExternalCacheDir(),
                    "logicchip.png"
                )
                FileOutputStream(file).use { fileOutputStream ->
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        fileOutputStream
                    )
                    fileOutputStream.flush()
                }
                // The file is made readable by all apps so the receiving app can open the shared URI
                // passed below.
                file.setReadable(true, false)
                val intent = Intent(Intent.ACTION_SEND)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The file is handed to the receiving app through the URI that
                // ShareHelper.contentUri returns for it.
                intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.contentUri(context, file))
                intent.type = "image/png"
                startActivity(Intent.createChooser(intent, "Share image via"))
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from rendering, writing or starting the chooser ends here, and the
                // dialog stays open.
                Toast.makeText(this@GenerateQR_profile, "Not works", Toast.LENGTH_SHORT).show()
            }
        }
        // Saves bmp itself, not the view rendering, as a quality-100 JPEG, then closes the dialog
        // whether or not writing succeeded.
        dialogLayout.findViewById<Button>(R.id.btn_save)
            .setOnClickListener {
                try {
                    // Compresses into memory first, so the file is written in a single call once
                    // the whole image is encoded.
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    bmp!!.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        byteArrayOutputStream
                    )
                    // The name becomes the file name after '/' and ':' are replaced by '_'. For
                    // example, the name A/B:C gives Pictures/A_B_C.jpg, and two saves with the
                    // same name point at the same file.
                    val file = File(
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + "Pictures" + File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg"
                    )
                    // createNewFile returns false when the file already exists; the stream below
                    // then overwrites its contents.
                    file.createNewFile()
                    FileOutputStream(file).use { fileOutputStream ->
                        fileOutputStream.write(byteArrayOutputStream.toByteArray())
                        fileOutputStream.flush()
                    }
                    Toast.makeText(
                        this@GenerateQR_profile,
                        "Successfully stored",
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Log.d("Error", "catch")
                    Toast.makeText(this@GenerateQR_profile, "Not works", Toast.LENGTH_SHORT).show()
                }
                // Runs after both a successful write and a caught IOException.
                alertDialog.dismiss()
            }
        alertDialog.show()
    }
    /**
     * Creates an AdMob AdView inside banner_Area and sizes it as an anchored adaptive banner for
     * the screen width in dp. For example, 1080 pixels at density 2.625 gives 411.4, which is
     * truncated to 411. The area is shown when an ad loads and hidden when loading fails.
     */
    private fun load_Admob_Banner(admob_banner_id: String) {
        adViewBanner = AdView(this)
        adViewBanner!!.adUnitId = admob_banner_id
        banner_Area?.addView(adViewBanner)
        // The size is set before the loadAd call below, which the AdView needs in order to request
        // an ad.
        adViewBanner!!.setAdSize(
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                (resources.displayMetrics.widthPixels.toFloat() / resources.displayMetrics.density).toInt()
            )
        )
        adViewBanner!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("onAdFailedToLoad", loadAdError.toString())
                banner_Area?.setVisibility(View.GONE)
            }

            override fun onAdLoaded() {
                banner_Area?.setVisibility(View.VISIBLE)
            }
        }
        val adRequest: AdRequest = AdRequest.Builder().build()

        adViewBanner!!.loadAd(adRequest)
    }

    /**
     * Creates and loads the Facebook interstitial. Only the dismiss callback does any work: it
     * builds and encodes the profile text from the fields as they read at that moment, with the
     * same rules as the click handler. onError does nothing, so after a failed load the ad never
     * becomes loaded and taps take the other paths.
     */
    private fun load_interstitial(fb_inter_id: String) {
        interstitialAd = InterstitialAd(this, fb_inter_id)
        interstitialAd!!.loadAd(
            interstitialAd!!.buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
                override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {}
                override fun onAdLoaded(ad: Ad) {}
                override fun onAdClicked(ad: Ad) {}
                override fun onInterstitialDisplayed(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
                override fun onInterstitialDismissed(ad: Ad) {
                    val data = "       Profile\n\nName:  " + et_name!!.getText()
                        .toString() + "\nJob Title:  " + et_jobTitle!!.getText()
                        .toString() + "\nMobile No:  " + et_mobileNo!!.getText()
                        .toString() + "\nPhone No:  " + et_phoneNo!!.getText()
                        .toString() + "\nEmail ID:  " + et_emailId!!.getText()
                        .toString() + "\nWebsite:  " + et_website!!.getText()
                        .toString() + "\nAddress:  " + et_address!!.getText()
                        .toString()
                    if (et_name!!.getText()
                            .toString().equals("", ignoreCase = true) && et_jobTitle!!.getText()
                            .toString() == "" && et_mobileNo!!.getText()
                            .toString() == "" && et_phoneNo!!.getText()
                            .toString() == "" && et_emailId!!.getText()
                            .toString() == "" && et_website!!.getText()
                            .toString() == "" && et_address!!.getText()
                            .toString() == ""
                    ) {
                        Toast.makeText(
                            this@GenerateQR_profile,
                            "Please enter something to generate a QR",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        qr = et_name!!.getText().toString()
                        val qrCodeWriter = QRCodeWriter()
                        try {
                            // Encoding runs inside the dismiss callback. A WriterException here is
                            // reported with the same toast as on the other paths, and bmp keeps
                            // its earlier value.
                            val bitMatrix: BitMatrix = qrCodeWriter.encode(
                                data,
                                BarcodeFormat.QR_CODE,
                                512,
                                512
                            )
                            val width: Int = bitMatrix.getWidth()
                            val height: Int = bitMatrix.getHeight()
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
                                        if (bitMatrix.get(
                                                x,
                                                y
                                            )
                                        ) Color.BLACK else Color.WHITE
                                    )
                                }
                            }
                            alertDailogueForGenerateCode()
                        } catch (e: WriterException) {
                            e.printStackTrace()
                            Toast.makeText(this@GenerateQR_profile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }).build()
        )
    }

    /**
     * Requests an AdMob interstitial once. The callback stores the delivered ad, or null on
     * failure, which is the state the click handler checks.
     */
    private fun load_admob_interstitial(admobInterId: String) {
        val adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            this,
            admobInterId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd_admob = null
                }

                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    interstitialAd_admob = interstitialAd
                }
            })
    }

    /**
     * This holds this activity. It is set in onCreate and read by the share action.
     */
    internal lateinit var context: Context

    /**
     * Validators that keep no state, so they can be called without an instance.
     */
    companion object {
        private val imageUri: Uri? = null

        /**
         * Matches the whole string case-insensitively: word characters, dots or hyphens, then an
         * @, then one or more labels each ending in a dot, then a final label of 2 to 4 letters.
         * An address whose last label has 6 letters does not match.
         */
        fun isEmailValid(email: String): Boolean {
            return Pattern.compile(
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
                Pattern.CASE_INSENSITIVE
            ).matcher(email).matches()
        }

        /**
         * Uses Android's Patterns.WEB_URL and requires the whole input to match, not just a part
         * of it, so a URL with other text or spaces around it fails.
         */
        fun isWebsiteValid(url: String): Boolean {
            return Patterns.WEB_URL.matcher(url).matches()
        }
    }
}

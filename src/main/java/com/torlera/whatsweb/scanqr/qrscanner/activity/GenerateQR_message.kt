/*
 * Lets the user type a message, encodes it as a QR code bitmap and shows it in a dialog where it
 * can be shared or saved. Banner and interstitial ads load in onCreate, depending on the purchase
 * flag and the settings in Common. A click on the generate button takes one of three paths: show a
 * loaded Facebook interstitial, show a loaded AdMob interstitial, or generate at once. The two ad
 * paths generate only when their ad closes. Every path repeats the same steps: fill bmp and qr,
 * then call alertDailogueForGenerateCode, whose share and save buttons read that shared state.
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
import android.view.LayoutInflater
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
import com.google.zxing.qrcode.QRCodeWriter
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GenerateQR_message : AppCompatActivity() {
    internal lateinit var bt:Button
    internal lateinit var et_message:EditText
    /**
     * Holds the raw entered text from the last generation, without the header line that goes into
     * the QR payload. The save button builds its file name from it.
     */
    internal var qr:String = ""
    /**
     * Holds the last QR bitmap drawn by a generation path. It stays null until the first
     * successful encode, and the dialog and save handler read it afterwards.
     */
    internal var bmp: Bitmap? = null
    internal lateinit var imageView : ImageView

    /**
     * Created only by load_Admob_Banner, so it stays null when the banner conditions in onCreate
     * are not met.
     */
    var adViewBanner: AdView? = null
    var banner_Area: RelativeLayout? = null

    /**
     * Set by load_interstitial. The click handler shows it only once the SDK reports it as loaded.
     */
    var interstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Set when an AdMob load succeeds and cleared when loading fails or the ad is shown. A loaded
     * AdMob ad is therefore shown at most once, and later clicks fall through to the other
     * branches.
     */
    var interstitialAd_admob: InterstitialAd? = null

    internal lateinit var context: Context

    companion object {
        private val imageUri: Uri? = null
    }

    /**
     * Returns false and shows a toast only when the field is exactly empty. Comparing against ""
     * with ignoreCase acts like isEmpty, so a message of only spaces counts as valid.
     */
    fun isValidate(): Boolean {
        var valid = true
        if (et_message.text.toString().equals("", ignoreCase = true)) {
            valid = false
            Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show()
        }
        return valid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_message)

        et_message = findViewById(R.id.et_message)
        // The share handler resolves the external cache directory through this
        // reference.
        context = this
        bt = findViewById(R.id.button_generate)

        //BANNER ADS
        banner_Area = findViewById<RelativeLayout>(R.id.banner_Area)

        // The banner loads only when all of these hold: nothing is purchased, AdMob ads are
        // enabled, the per-screen banner flag is set and the unit id is not empty. Otherwise
        // banner_Area keeps the visibility set in its layout.
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads && Common.admob_banner_msg_profile) {
                if (Common.admob_banner_id.isNotEmpty()){
                    load_Admob_Banner(Common.admob_banner_id)
                }
            }
        }
        //FB Interstitial Ads
        if (!CheckPurchases.isPurchase && Common.fb_ads && Common.fb_inter_msg_profile) {
            if (Common.fb_inter_id.isNotEmpty()){
                load_interstitial(Common.fb_inter_id)
            }
        }

        //AdMob intertitial Ads
        if (!CheckPurchases.isPurchase && Common.admob_ads && Common.admob_inter_msg_profile) {
            if (Common.admob_inter_id.isNotEmpty()){
                load_admob_interstitial(Common.admob_inter_id)
            }
        }

        // The branch is chosen by ad state. Example: with no ad loaded, the final else generates
        // at once. With a loaded Facebook ad, nothing is generated until onInterstitialDismissed
        // runs in load_interstitial.
        bt.setOnClickListener {

            // Showing the Facebook ad only starts the flow. The QR is built in the listener
            // installed by load_interstitial once the ad is dismissed.
            if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
                interstitialAd!!.show()
            } else if (interstitialAd_admob != null) {
                interstitialAd_admob?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            // The encoded payload is a fixed header, two newlines, then the typed
                            // text, so a scanner reads the header too. qr keeps only the typed
                            // text for the file name.
                            val message = "       Message" + "\n\n" +
                                    et_message.text.toString()
                            // The empty check runs before encoding, so an empty field only shows a
                            // toast and leaves bmp and the dialog untouched.
                            if (et_message.text.toString().equals("", ignoreCase = true))
                                Toast.makeText(this@GenerateQR_message,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                            else {

                                qr=et_message.text.toString()

                                val writer = QRCodeWriter()
                                try {
                                    // 512 is a size hint for ZXing. The bitmap is sized from the
                                    // returned matrix, so each module becomes a block of pixels
                                    // covering the whole image.
                                    val bitMatrix =
                                        writer.encode(message, BarcodeFormat.QR_CODE, 512, 512)
                                    val width = bitMatrix.width
                                    val height = bitMatrix.height
                                    // RGB_565 has no alpha channel, which is enough because only
                                    // black and white pixels are written.
                                    bmp = Bitmap.createBitmap(
                                        width,
                                        height,
                                        Bitmap.Config.RGB_565
                                    )
                                    // Each matrix cell maps to one pixel: true becomes black and
                                    // false white. A 512 by 512 matrix takes 262144 setPixel
                                    // calls.
                                    for (x in 0 until width) {
                                        for (y in 0 until height) {
                                            bmp!!.setPixel(
                                                x, y,
                                                if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                            )
                                        }
                                    }

                                    // Called only after bmp has been filled, so the dialog and its
                                    // save button always find a bitmap.
                                    alertDailogueForGenerateCode()

                                } catch (e: WriterException) {
                                    e.printStackTrace()
                                    Toast.makeText(this@GenerateQR_message, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Clearing the reference as soon as the ad appears stops the same ad
                            // from being shown on the next click.
                            interstitialAd_admob = null
                        }

                        // Same pipeline as the failure-to-show path above, so a dismissed ad and a
                        // failed ad end the same way.
                        override fun onAdDismissedFullScreenContent() {
                            val message = "       Message" + "\n\n" +
                                    et_message.text.toString()
                            if (et_message.text.toString().equals("", ignoreCase = true))
                                Toast.makeText(this@GenerateQR_message,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                            else {

                                qr=et_message.text.toString()

                                val writer = QRCodeWriter()
                                try {
                                    val bitMatrix =
                                        writer.encode(message, BarcodeFormat.QR_CODE, 512, 512)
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
                                                x, y,
                                                if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                            )
                                        }
                                    }

                                    alertDailogueForGenerateCode()

                                } catch (e: WriterException) {
                                    e.printStackTrace()
                                    Toast.makeText(this@GenerateQR_message, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                // Shown only after the callback is in place, so the dismiss and failure events are
                // not missed.
                interstitialAd_admob?.show(this)
            } else {
                    // No interstitial is ready, so the code is generated immediately with the same
                    // header and steps as the ad callbacks.
                    val message = "       Message" + "\n\n" +
                        et_message.text.toString()
                if (et_message.text.toString().equals("", ignoreCase = true))
                    Toast.makeText(this,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                else {

                    qr=et_message.text.toString()

                    val writer = QRCodeWriter()
                    try {
                        val bitMatrix =
                            writer.encode(message, BarcodeFormat.QR_CODE, 512, 512)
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
                                    x, y,
                                    if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                )
                            }
                        }

                        alertDailogueForGenerateCode()

                    } catch (e: WriterException) {
                        e.printStackTrace()
                        Toast.makeText(this@GenerateQR_message, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

       val btn_back = findViewById<ImageView>(R.id.backBtn)

       // Routes the toolbar back icon through the normal back handling.
       btn_back.setOnClickListener {
           onBackPressed()
       }
    }


    /**
     * Renders the view at its current laid-out size into an ARGB_8888 bitmap, drawing the
     * background (or white) first and the content over it. A view with zero width or height makes
     * createBitmap throw, which the share handler's catch turns into a toast.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        //Define a bitmap with the same size as the view
        val returnedBitmap: Bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)
        //Bind a canvas to it
        val canvas = Canvas(returnedBitmap)
        //Get the view's background
        val bgDrawable = view.getBackground()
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
     * When GenerateMainScreen.showPreview returns true, this returns before building anything.
     * Otherwise it builds a dialog that cannot be cancelled, so it closes only through the cancel
     * icon or the save button.
     */
    fun alertDailogueForGenerateCode() {
        if (GenerateMainScreen.showPreview(this, bmp)) return
        val builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = this@GenerateQR_message.getLayoutInflater()
        val mView: View = inflater.inflate(R.layout.custom_dailogue_generate, null)

        builder.setView(mView)
        val dialog = builder.create()

        dialog.setCancelable(false)


        val iv_cancel = mView.findViewById<ImageView>(R.id.iv_cancel)
        val iv_share = mView.findViewById<Button>(R.id.iv_share)

        val iv_qrCode = mView.findViewById<ImageView>(R.id.iv_qrcodePreview)
        // The preview shows bmp as it was filled by the generation path that called this method.
        iv_qrCode.setImageBitmap(bmp)


        iv_cancel.setOnClickListener {
            dialog.dismiss()
        }

        iv_share.setOnClickListener {
            // Shares what the preview ImageView draws, scaled and with its background, rather than
            // bmp itself. Sharing therefore depends on the view having been laid out.
            val bitmap = getBitmapFromView(iv_qrCode)
            try {
                // The name is fixed, so each share overwrites the previous image. It is made
                // readable by all so the receiving app can open it through the shared Uri. Any
                // exception here ends in a toast, not a crash.
                val file = File(context.getExternalCacheDir(), "sharedqr.png")
                FileOutputStream(file).use { fOut ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.flush()
                }
                file.setReadable(true, false)
                val intent = Intent(Intent.ACTION_SEND)
                // The chooser is started from the activity with this flag set and the image Uri as
                // EXTRA_STREAM.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The Uri comes from ShareHelper.contentUri for the cache file written above.
                intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.contentUri(context, file))
                intent.setType("image/png")
                // Wrapping the intent in a chooser lets the user pick the receiving app every
                // time.
                startActivity(Intent.createChooser(intent, "Share image via"))
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@GenerateQR_message, "Not works", Toast.LENGTH_SHORT).show()
            }
        }



        val btn_save = mView.findViewById<Button>(R.id.btn_save)
        // Saves bmp as a quality-100 JPEG under Pictures in external storage, named after qr with
        // '/' and ':' replaced by '_'. Example: "a/b:c" becomes "a_b_c.jpg". Saving the same text
        // again reuses the name and overwrites the earlier file.
        btn_save.setOnClickListener { //--------------------------------------Save image in a local folder---

            try {
                /**start write qr image code here*/
                val bytes =  ByteArrayOutputStream()
                // The image is compressed into memory first, so the file is opened only once the
                // full JPEG bytes are ready.
                bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                /**End Write QR code image here */
                val f = File(
                    (Environment.getExternalStorageDirectory()).toString() + File.separator
                            + "Pictures" + File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg"
                )
                // Returns false when the file already exists. The result is ignored, and
                // FileOutputStream then truncates and rewrites the file.
                f.createNewFile()
                FileOutputStream(f).use { fo ->
                    fo.write(bytes.toByteArray())
                    fo.flush()
                }
                Toast.makeText(this,"Successfully stored",Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d("Error", "catch")
                Toast.makeText(this@GenerateQR_message, "Not works", Toast.LENGTH_SHORT).show()
            }

            // The dialog closes after a save attempt whether or not it succeeded.
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Requests an anchored adaptive banner as wide as the screen in dp. Example: 1080 px at
     * density 2.75 gives 392.7, truncated to 392.
     */
    private fun load_Admob_Banner(admob_banner_id: String) {
        adViewBanner = AdView(this)
        adViewBanner!!.adUnitId = admob_banner_id
        // The view is added to banner_Area before its size and request are set. The listener then
        // controls the area's visibility.
        banner_Area?.addView(adViewBanner)
        val displayMetrics = resources.displayMetrics
        val adWidthPixel =
            displayMetrics.widthPixels.toFloat()
        val density = displayMetrics.density
        val adWidth =
            (adWidthPixel / density).toInt()
        adViewBanner!!.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adViewBanner!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("onAdFailedToLoad", loadAdError.toString())
                // Hides the whole banner area when loading fails, so no empty space is left.
                banner_Area?.visibility = View.GONE
            }

            override fun onAdLoaded() {
                // Shows the area only once an ad has actually arrived.
                banner_Area?.visibility = View.VISIBLE
            }
        }
        val adRequest =
            AdRequest.Builder().build()
        adViewBanner!!.loadAd(adRequest)
    }

    /**
     * Creates the Facebook interstitial and loads it with a listener whose only real work is in
     * onInterstitialDismissed. If loading fails, the ad never reports as loaded, and clicks fall
     * through to the other branches.
     */
    private fun load_interstitial(fb_inter_id: String) {
        interstitialAd = com.facebook.ads.InterstitialAd(this, fb_inter_id)
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onError(ad: Ad, adError: AdError) {
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }

            override fun onInterstitialDisplayed(ad: Ad) {}
            override fun onInterstitialDismissed(ad: Ad) {
                // Same generation steps as the click handler, run after the user closes the
                // Facebook ad.
                val message = "       Message" + "\n\n" +
                        et_message.text.toString()
                if (et_message.text.toString().equals("", ignoreCase = true))
                   Toast.makeText(this@GenerateQR_message,"Please enter something to generate a QR",Toast.LENGTH_SHORT).show()
                else {

                    qr=et_message.text.toString()

                    val writer = QRCodeWriter()
                    try {
                        val bitMatrix =
                            writer.encode(message, BarcodeFormat.QR_CODE, 512, 512)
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
                                    x, y,
                                    if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                                )
                            }
                        }

                        alertDailogueForGenerateCode()

                    } catch (e: WriterException) {
                        e.printStackTrace()
                        Toast.makeText(this@GenerateQR_message, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // The listener is passed through the load config, so it is in place before any ad event
        // can fire.
        val loadAdConfig = interstitialAd!!.buildLoadAdConfig()
            .withAdListener(interstitialAdListener)
            .build()
        interstitialAd!!.loadAd(loadAdConfig)
    }

    /**
     * Loads an AdMob interstitial asynchronously. The click handler uses it only after onAdLoaded
     * has stored it in interstitialAd_admob.
     */
    private fun load_admob_interstitial(admobInterId: String) {
        val adRequest =
            AdRequest.Builder().build()
        InterstitialAd.load(this, admobInterId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                interstitialAd_admob = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Clearing the reference on failure sends clicks to the Facebook or
                // direct-generation branch.
                interstitialAd_admob = null
            }
        })
    }
}

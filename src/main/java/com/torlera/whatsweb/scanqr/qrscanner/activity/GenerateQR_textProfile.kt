/*
 * Lets the user type a message, encodes it under a fixed "Message" header as a QR code, and offers
 * the result in a dialog to share as a PNG or save as a JPEG. It also shows an AdMob banner when
 * purchases and remote flags allow. onCreate wires the views and the ad. The generate button
 * builds bmp and then opens the dialog, whose buttons read bmp and qr. Share redraws the dialog's
 * preview view into a cache file and hands it to a chooser. Save writes bmp to external Pictures
 * under a name taken from qr.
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

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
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

class GenerateQR_textProfile : AppCompatActivity() {

    internal var bmp: Bitmap? = null
    internal var qr = ""
    internal lateinit var et_text:EditText
    internal lateinit var bt:Button
    internal lateinit var imageView: ImageView
    var banner_Area: RelativeLayout? = null
    var adViewBanner: AdView? = null
    internal lateinit var context: Context

    companion object
    {
        private val imageUri: Uri? = null
    }

    /**
     * Returns false and shows the message when the field is empty; the ignoreCase comparison
     * against "" is the same as an empty check.
     */
    fun isValidate(): Boolean {
        var isValid = true
        var msg = ""
        if (et_text.text.toString().equals("", ignoreCase = true))
        {
            msg = "Please Enter Your Name"
            isValid = false
        }
        // A non-empty msg means a check failed, so the toast appears only on invalid input.
        if (msg != "") {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        return isValid
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_text_profile)

        et_text =findViewById(R.id.et_text)
        banner_Area = findViewById(R.id.banner_Area)

        bt =findViewById(R.id.button_generate)
        context = this

        // The banner loads only when all four conditions hold: not purchased, ads enabled, the
        // profile banner flag set, and a non-empty unit id. Otherwise banner_Area keeps the
        // visibility the layout gives it.
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads) {

                if (Common.admob_banner_profile)
                {
                    val banner_id: String = Common.admob_banner_id
                    if (banner_id.isNotEmpty()) {
                        load_Admob_Banner(banner_id)
                    }
                }

            }
        }
        bt.setOnClickListener { _ ->

            val textFormate = "       Message\n"

            // For input "hi" the encoded text is the indented header line, a blank line, then
            // "hi", so a scan shows the header above the message.
            val data = textFormate + "\n" + et_text.text.toString()


            // The raw field is checked, not data, so the header alone is never encoded.
            if (et_text.text.toString().equals("", ignoreCase = true)) {
                Toast.makeText(
                    this@GenerateQR_textProfile,
                    "Please enter something to generate a QR",
                    Toast.LENGTH_SHORT
                ).show()
            } else {

                // qr is set before encoding. If encoding then fails, qr holds the new text while
                // bmp keeps the previous image.
                qr = et_text.text.toString()

                /*  Generating QR code*/

                val writer = QRCodeWriter()
                try {
                    // As in plain generation, the matrix is at least 512 by 512. The dialog opens
                    // only after bmp has been painted.
                    val bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 512, 512)
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                    for (x in 0 until width) {
                        for (y in 0 until height) {
                            bmp!!.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)

                        }
                    }

                    /*Alert Dailogue*/
                    alertDailogueForGenerateCode()

                } catch (e: WriterException) {
                    e.printStackTrace()
                    Toast.makeText(this@GenerateQR_textProfile, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                }

            }

        }

        // Main-Back Btn
        val backBtn = findViewById<ImageView>(R.id.backBtn)
        backBtn.setOnClickListener {
            onBackPressed();
        }
    }



    /**
     * Produces an ARGB_8888 bitmap the size the view currently has. The view must already be laid
     * out, because createBitmap throws on zero width or height.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background

        // Filling the canvas with white when there is no background gives the shared PNG an opaque
        // backdrop instead of transparent pixels.
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(
            Color.WHITE
        )

        view.draw(canvas)
        return returnedBitmap
    }


    /**
     * Shows the current bmp in a custom dialog with cancel, share and save buttons. It is called
     * only right after bmp is painted, so bmp is non-null inside it.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun alertDailogueForGenerateCode()
    {
        val dailogBulder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.custom_dailogue_generate, null)
        dailogBulder.setView(dialogView)
        val alertDialog = dailogBulder.create()
        // Back and outside taps do not close the dialog. Only cancel and save dismiss it; share
        // leaves it open.
        alertDialog.setCancelable(false)

        val iv_cancel = dialogView.findViewById<ImageView>(R.id.iv_cancel)
        val iv_share = dialogView.findViewById<Button>(R.id.iv_share)
        val iv_qrCode = dialogView.findViewById<ImageView>(R.id.iv_qrcodePreview)
        iv_qrCode.setImageBitmap(bmp)

        iv_cancel.setOnClickListener {

            alertDialog.dismiss()
        }

        iv_share.setOnClickListener {
            // Share captures the preview view rather than bmp, so the PNG has the size and scaling
            // shown on screen.
            val bitmap = getBitmapFromView(iv_qrCode)
            try {
                // The fixed name means each share overwrites the previous file in the external
                // cache.
                val file = File(context.externalCacheDir, "logicchip.png")
                FileOutputStream(file).use { fOut ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.flush()
                }
                // Made readable by everyone so the receiving app can open the shared URI.
                file.setReadable(true, false)
                val intent = Intent(Intent.ACTION_SEND)
                // The chooser is started with NEW_TASK set on the inner send intent.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.contentUri(context, file))
                intent.type = "image/png"
                startActivity(Intent.createChooser(intent, "Share image via"))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Toast.makeText(this@GenerateQR_textProfile, "Not works", Toast.LENGTH_SHORT).show()

            }
        }

        val btnSave = dialogView.findViewById<Button>(R.id.btn_save)
        btnSave.setOnClickListener {

            try {
                /* Storing in a jpeg file  */
                val bytes = ByteArrayOutputStream()
                // JPEG at quality 100 is buffered in memory and then written to Pictures under qr,
                // with '/' and ':' turned into '_'.
                bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                val f = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures"
                            + File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg"
                )

                // An existing file makes this return false, and the stream overwrites it. A
                // missing Pictures folder raises an IOException that is caught below.
                f.createNewFile()
                FileOutputStream(f).use { fo ->
                    fo.write(bytes.toByteArray())
                    fo.flush()
                }
                Toast.makeText(this@GenerateQR_textProfile, "Successfully stored", Toast.LENGTH_SHORT)
                    .show()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d("Error", "catch")
                Toast.makeText(this@GenerateQR_textProfile, "Not works", Toast.LENGTH_SHORT).show()
            }
            // Runs after both success and failure, so the dialog closes either way.
            alertDialog.dismiss()

        }
        alertDialog.show()


    }
    /**
     * Builds an adaptive anchored banner as wide as the screen in dp. For example, 1080 px at
     * density 2.75 gives 392 dp after truncation.
     */
    private fun load_Admob_Banner(banner_id: String) {
        adViewBanner = AdView(this)
        adViewBanner!!.setAdUnitId(banner_id)
        // Added to banner_Area before loading; the listener below decides whether the area is
        // shown.
        banner_Area?.addView(adViewBanner)
        val display = resources.displayMetrics

        val width = display.widthPixels.toFloat()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            (width / display.density).toInt()
        )

        // Size and unit id are both set before loadAd below, which needs them.
        adViewBanner!!.adSize = adSize

        adViewBanner!!.adListener = object : AdListener() {
            override fun onAdLoaded() {

                // The area becomes visible only once an ad has actually loaded.
                banner_Area?.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {

                Log.d("onAdFailedToLoad", adError.toString())

                // On failure the whole area is hidden, so no empty slot takes up space.
                banner_Area?.visibility = View.GONE
            }
        }
        val adRequest = AdRequest.Builder().build()
        adViewBanner!!.loadAd(adRequest)
    }
}

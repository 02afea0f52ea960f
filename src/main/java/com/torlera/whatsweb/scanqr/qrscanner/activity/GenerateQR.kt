/*
 * Turns typed text into a QR code image and lets the user save it as a JPEG. The generate button
 * encodes the text with ZXing into a bit matrix, paints it pixel by pixel into bmp, shows it in iv
 * and records the text in qr. Tapping the image, once bmp is set, asks for confirmation and writes
 * bmp under external storage Pictures, named from qr. Saving therefore depends on a successful
 * generate first, and bmp and qr are the state the two listeners share.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.torlera.whatsweb.scanqr.qrscanner.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Covers the deprecated Environment.getExternalStorageDirectory used when saving.
 */
@Suppress("DEPRECATION")
class GenerateQR : AppCompatActivity() {

    internal lateinit var et: EditText
    internal lateinit var bt: Button
    internal lateinit var iv: ImageView
    /**
     * Null until the first successful encode; the image click handler does nothing while it is
     * null.
     */
    internal var bmp: Bitmap? = null
    internal var qr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr)


        et = findViewById(R.id.editText)
        bt = findViewById(R.id.generate)
        iv = findViewById(R.id.imageView)



        bt.setOnClickListener { _ ->


            val s = et.text.toString()
            // s, the input as typed, is what gets encoded; the toast shows it once it is not empty.

            if (et.text.toString() == "") {
                // Empty input is stopped here because QRCodeWriter rejects empty contents with an
                // IllegalArgumentException, which the WriterException catch below would not
                // handle.
                Toast.makeText(
                    this@GenerateQR,
                    "Please enter something to generate a QR",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this@GenerateQR, "" + s, Toast.LENGTH_SHORT).show()

                /*  Generating QR code*/

                val writer = QRCodeWriter()
                try {
                    // 512 by 512 is a minimum: ZXing returns a matrix at least that large, so the
                    // loops read width and height back instead of assuming 512.
                    val bitMatrix = writer.encode(s, BarcodeFormat.QR_CODE, 512, 512)
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    // RGB_565 has no alpha channel, which is enough for pure black and white
                    // pixels at half the memory of ARGB_8888.
                    bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                    for (x in 0 until width) {
                        for (y in 0 until height) {
                            // A set bit is a dark module. At 512 by 512 this is 262,144 setPixel
                            // calls.
                            bmp!!.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)

                        }
                    }

                    iv.setImageBitmap(bmp)
                    // qr keeps the single raw input; with '/' and ':' as '_' it becomes the saved
                    // file name, e.g. "abc" gives Pictures/abc.jpg.
                    qr = et.text.toString()

                } catch (e: WriterException) {
                    // On failure bmp keeps the previous code, or stays null, and qr its name.
                    e.printStackTrace()
                    Toast.makeText(this@GenerateQR, "Text too long for a QR code", Toast.LENGTH_SHORT).show()
                }

            }

        }



        iv.setOnClickListener {
            if (bmp != null) {
                val dialog = AlertDialog.Builder(this@GenerateQR)
                dialog.setTitle("SAVE??")
                dialog.setMessage("Do you want to save the generated QR code on to your device?")
                dialog.setPositiveButton("Yes") { _, _ ->
                    try {
                        /* Storing in a jpeg file  */
                        val bytes = ByteArrayOutputStream()
                        // JPEG at quality 100 is first compressed into memory, then copied to the
                        // file in one write.
                        bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                        val f = File(
                            Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures"
                                    + File.separator + qr.replace('/', '_').replace(':', '_') + ".jpg"
                        )

                        // If the file already exists this returns false and the stream below
                        // overwrites it. A missing Pictures folder makes FileOutputStream throw an
                        // IOException, which ends in the error toast.
                        f.createNewFile()
                        FileOutputStream(f).use { fo ->
                            fo.write(bytes.toByteArray())
                            fo.flush()
                        }
                        Toast.makeText(this@GenerateQR, "Successfully stored", Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.d("Error", "catch")
                        Toast.makeText(this@GenerateQR, "Not works", Toast.LENGTH_SHORT).show()
                    }
                }
                // A null listener means No just closes the dialog.
                dialog.setNegativeButton("No", null)
                dialog.show()
            }
        }

    }
}

/*
 * Runs on whichever thread calls run and reports to the callback on that same thread. The steps
 * are: the file is decoded to a bitmap, its pixels become an RGB luminance source, and a zxing
 * reader limited to QR codes decodes them.
 */
package com.torlera.whatsweb.scanqr.qrscanner.decode

import android.graphics.BitmapFactory
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/** Decodes a QR code from the image file at path and tells callback what it found. */
class DecodeImageThread(private val path: String, private val callback: DecodeImageCallback) : Runnable {

    override fun run() {
        val bitmap = BitmapFactory.decodeFile(path)
        // decodeFile returns null when the file is missing or not a decodable image, so the run
        // stops here with NO_IMAGE.
        if (bitmap == null) {
            callback.decodeFail(NO_IMAGE, "Could not read the image $path")
            return
        }
        // Holds one ARGB int per pixel, row by row, with a stride equal to the width; a 640x480
        // image gives 307200 values.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val hints = mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE))
        try {
            callback.decodeSucceed(MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints))
        } catch (e: ReaderException) {
            // Both no code found and a code failing its checks count as NO_CODE.
            callback.decodeFail(NO_CODE, "No QR code found in the image")
        }
    }

    companion object {
        const val NO_IMAGE = 0
        const val NO_CODE = 1
    }
}

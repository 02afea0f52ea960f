package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/** Shares through the app's FileProvider: a bitmap as a PNG image, written to the external cache as the QR forms do. */
object ShareHelper {
    /** Writes the bitmap as that PNG and gives its content URI (the app's FileProvider). */
    fun pngUri(activity: Activity, bitmap: Bitmap): Uri {
        val file = File(activity.externalCacheDir, "logicchip.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return contentUri(activity, file)
    }

    /** The content URI of a file under the app's FileProvider paths (res/xml/first_file_paths.xml). */
    @JvmStatic
    fun contentUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    fun shareImageBitmap(activity: Activity, bitmap: Bitmap) {
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, pngUri(activity, bitmap))
        share.type = "image/png"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(share, "Share image via"))
    }
}

/*
 * Lets the page save downloads. buildDownloadScript makes a script that fetches a URL inside the
 * page and passes its content as a data URL to saveFile. saveFile decodes the content and writes
 * it to Downloads, through MediaStore on API 29+ or as a file on older systems. It then posts a
 * toast that reports the result.
 */
package web

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.torlera.whatsweb.scanqr.qrscanner.R
import org.json.JSONObject
import storage.DownloadsUriHelper
import java.io.File
import java.io.IOException

/** The page's "Downloader": saves the files the download script reads to the public Downloads folder. */
class DownloadBridge(private val context: Context) {

    /**
     * JSONObject.quote turns the URL into an escaped JavaScript string literal. The fetch runs in
     * the page itself, so blob: URLs that only the page can read still resolve.
     */
    companion object {
        /** A script that reads [url] in the page and hands the file to saveFile as a data URL. */
        fun buildDownloadScript(url: String): String =
            "javascript:(function(){var x=new XMLHttpRequest();x.open('GET'," + JSONObject.quote(url) + ",true);" +
                    "x.responseType='blob';x.onload=function(){var r=new FileReader();" +
                    "r.onloadend=function(){Downloader.saveFile(r.result)};r.readAsDataURL(x.response)};x.send()})()"
    }

    /** [dataUrl] is "data:<mime type>;base64,<data>". */
    @JavascriptInterface
    fun saveFile(dataUrl: String) {
        // For example, "data:image/png;base64,..." gives "image/png"; an empty type before ';'
        // falls back to "application/octet-stream".
        val mimeType = dataUrl.substringAfter("data:").substringBefore(';').ifEmpty { "application/octet-stream" }
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // The millisecond timestamp makes each name distinct. With no extension known for the
        // type, the name has no extension.
        val name = "WhatsWeb_" + System.currentTimeMillis() + if (extension != null) ".$extension" else ""
        // Only IOException counts as a failed save; it comes from write's null checks or from the
        // file write.
        val saved = try {
            write(name, mimeType, Base64.decode(dataUrl.substringAfter(','), Base64.DEFAULT))
            true
        } catch (e: IOException) {
            false
        }
        // JavaScript interface calls arrive on a background thread, so the toast is posted to the
        // main looper.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(
                context,
                if (saved) R.string.file_saved_to_downloads else R.string.download_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun write(name: String, mimeType: String, bytes: ByteArray) {
        // From API 29, Downloads is written through MediaStore with RELATIVE_PATH, which needs no
        // storage permission.
        if (Build.VERSION.SDK_INT >= 29) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // A null URI or a null stream becomes an IOException, so saveFile reports the failure.
            val uri = context.contentResolver.insert(DownloadsUriHelper.getContentUri(), values)
                ?: throw IOException("Downloads cannot be written")
            val stream = context.contentResolver.openOutputStream(uri) ?: throw IOException("Downloads cannot be written")
            stream.use { it.write(bytes) }
        } else {
            // Below API 29, the file goes straight into the public folder; mkdirs makes sure the
            // folder exists.
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            folder.mkdirs()
            File(folder, name).writeBytes(bytes)
        }
    }
}

/*
 * Turns a gallery pick's result into a scan. The image's bitmap is read into ARGB pixels and
 * decoded with ZXing. The text then goes to QrResultHandler, and ProductListActivity opens on top
 * of the host.
 */
package callbacks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.ProductListActivity
import qrresult.QrResultHandler

/**
 * A picked gallery image (index 0: ScanQrActivity, and ScannerActivity through ScannerResultCallback):
 * its code is decoded, saved to the history and the history opens; an image with no code shows
 * "no result".
 */
class GalleryResultCallback(private val host: Activity, private val index: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (index) {
            0 -> {
                val uri = result.data?.data
                // A cancelled pick, or one without a uri, ends silently with no toast.
                if (result.resultCode != Activity.RESULT_OK || uri == null) return
                // Any failure, whether the image can't be read or no code is found, counts the
                // same as no result.
                val text = try { decode(uri) } catch (e: Exception) { null }
                if (text.isNullOrEmpty()) {
                    Toast.makeText(host, host.getString(R.string.no_result), Toast.LENGTH_LONG).show()
                    return
                }
                // Only a non-empty text gets this far; the host stays open beneath the history
                // screen.
                QrResultHandler(host.applicationContext).handle(text)
                host.startActivity(Intent(host, ProductListActivity::class.java))
            }
        }
    }

    private fun decode(uri: Uri): String {
        val image = MediaStore.Images.Media.getBitmap(host.contentResolver, uri)
        // The array holds one int per pixel: a 1000×800 image needs 800,000 ints, about 3.2 MB on
        // top of the bitmap.
        val pixels = IntArray(image.width * image.height)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        val source = RGBLuminanceSource(image.width, image.height, pixels)
        // HybridBinarizer turns the luminance into black and white. MultiFormatReader tries each
        // format it supports and throws when none is found.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}

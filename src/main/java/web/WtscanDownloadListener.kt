package web

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.DownloadListener
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan1

/**
 * Downloads of the page (blob: URLs of media and documents) go through the download script, which
 * hands the file to DownloadBridge. Below API 29 writing to Downloads needs the storage permission:
 * the download waits for it in Wtscan1.pendingDownloadUrl.
 */
class WtscanDownloadListener(private val activity: Wtscan1) : DownloadListener {

    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        if (Build.VERSION.SDK_INT < 29 &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            activity.pendingDownloadUrl = url
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Wtscan1.REQUEST_WRITE_STORAGE
            )
        } else {
            activity.webView.loadUrl(DownloadBridge.buildDownloadScript(url))
        }
    }
}

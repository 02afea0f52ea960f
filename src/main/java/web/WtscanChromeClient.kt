/*
 * Answers the page's media and file requests for Wtscan1. When a request cannot finish at once, it
 * is kept in a field of the activity, which completes it after the system dialog returns.
 */
package web

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan1

/**
 * The web client's chrome client: the page's camera and microphone requests (granted at once when
 * the app holds those permissions, else asked for and answered in Wtscan1.onRequestPermissionsResult)
 * and its file chooser (the picked files come back through Wtscan1.resultLauncher).
 */
class WtscanChromeClient(private val activity: Wtscan1) : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest) {
        // The page can ask for camera, microphone, or both in one request.
        val video = PermissionRequest.RESOURCE_VIDEO_CAPTURE in request.resources
        val audio = PermissionRequest.RESOURCE_AUDIO_CAPTURE in request.resources
        // The pair gives the permissions to check and the request code that tells Wtscan1 which
        // case is being answered.
        val (permissions, requestCode) = when {
            video && audio -> Wtscan1.cameraPermissions to Wtscan1.REQUEST_VIDEO_CAPTURE
            video -> arrayOf(Manifest.permission.CAMERA) to Wtscan1.REQUEST_CAMERA_CAPTURE
            audio -> arrayOf(Manifest.permission.RECORD_AUDIO) to Wtscan1.REQUEST_MICROPHONE_CAPTURE
            else -> {
                // A request with neither camera nor microphone is denied at once.
                request.deny()
                return
            }
        }
        // Everything the page asked for is granted only when all the mapped app permissions are
        // held.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            request.grant(request.resources)
        } else {
            // Only one request waits at a time; a newer one replaces the one stored here.
            activity.permissionRequest = request
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Any earlier callback is answered with null first, so the page is not left waiting on it.
        activity.filePathCallback?.onReceiveValue(null)
        activity.filePathCallback = filePathCallback
        // Returning true tells WebView the app will answer the callback through resultLauncher.
        return try {
            activity.resultLauncher.launch(fileChooserParams.createIntent())
            true
        } catch (e: ActivityNotFoundException) {
            // With no app to pick files, the callback is dropped and false returned, so WebView
            // treats the chooser as not shown.
            activity.filePathCallback = null
            false
        }
    }
}

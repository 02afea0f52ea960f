package com.torlera.whatsweb.scanqr.qrscanner.decode

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.torlera.whatsweb.scanqr.qrscanner.R

/** The scanner's notices: a code it could not read, no camera permission, and a picture's result. */
class DecodeManager {

    /** Called when the user closes the could-not-read notice, so the camera scans again. */
    interface OnRefreshCameraListener {
        fun refresh()
    }

    fun showCouldNotReadQrCodeFromScanner(context: Context, listener: OnRefreshCameraListener?) =
        showNotice(context, R.string.qr_code_could_not_read_qr_code_from_scanner) { listener?.refresh() }

    fun showPermissionDeniedDialog(activity: Activity) = showNotice(activity, R.string.qr_code_permission_denied)

    fun showCouldNotReadQrCodeFromPicture(activity: Activity) =
        showNotice(activity, R.string.qr_code_could_not_read_qr_code_from_picture)

    /** A notice with one Close button, which runs onClose after closing it. */
    private fun showNotice(context: Context, message: Int, onClose: () -> Unit = {}) {
        AlertDialog.Builder(context)
            .setTitle(R.string.qr_code_notice)
            .setMessage(message)
            .setPositiveButton(R.string.qr_code_close) { dialog, _ ->
                dialog.dismiss()
                onClose()
            }
            .show()
    }

    fun showResultDialog(activity: Activity, result: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.qr_code_scan_result)
            .setMessage(result)
            .setPositiveButton(R.string.qr_code_close, listener)
            .show()
    }
}

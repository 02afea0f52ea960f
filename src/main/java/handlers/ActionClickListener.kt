package handlers

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torlera.whatsweb.scanqr.qrscanner.activity.ScanQrActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.ScannerActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew

/** Buttons of the newer screens; index tells which one it serves. */
class ActionClickListener(private val host: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // RewardActivity, premium: the paywall.
            13 -> host.startActivity(Intent(host, InAppActivityNew::class.java))
            // ScanQrActivity, gallery: an image for the screen's gallery launcher.
            14 -> (host as ScanQrActivity).galleryLauncher.launch(Intent(Intent.ACTION_PICK).setType("image/*"))
            // ScannerActivity, gallery.
            15 -> (host as ScannerActivity).pickImageFromGallery()
        }
    }
}

/*
 * Runs a live camera scanner as a fragment. ScannerView, a SurfaceView, owns the legacy Camera,
 * decodes preview frames with ZXing and reports the first code it finds. The view is kept in the
 * companion's mScannerView, started in onResume only when CAMERA is granted, and stopped in
 * onPause. On a result the fragment beeps and vibrates as the settings say and stores the text
 * through DatabaseHelper. It then opens LoadingScreen headed for the history and finishes its
 * activity.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.client.android.BeepManager
import com.google.zxing.common.HybridBinarizer
import com.torlera.whatsweb.scanqr.qrscanner.camera.CameraManager
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper

/**
 * The live scanner inside activity_bar_code. A decoded code beeps and vibrates as the sound ("cb1")
 * and vibrate ("cb2") settings say, is saved to the history, and the history opens.
 */
class BarCodeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!cameraGranted()) {
            // The camera starts in onResume, which runs again once the permission dialog closes,
            // so a grant is picked up there.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is held in the companion rather than in this fragment instance; onResume and
        // onPause reach it through there.
        mScannerView = ScannerView(requireContext()) { text -> handleResult(text) }
        return mScannerView!!
    }

    override fun onResume() {
        super.onResume()
        if (cameraGranted()) {
            mScannerView!!.startCamera()
        }
    }

    override fun onPause() {
        // Releasing the camera here frees it for other apps; startCamera opens it again on resume.
        mScannerView!!.stopCamera()
        super.onPause()
    }

    private fun cameraGranted() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun handleResult(text: String) {
        val prefs = requireContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE)
        val beepManager = BeepManager(requireActivity())
        // Both settings default to off, so when nothing is stored the scan is silent and still.
        beepManager.isBeepEnabled = prefs.getBoolean("cb1", false)
        beepManager.isVibrateEnabled = prefs.getBoolean("cb2", false)
        beepManager.playBeepSoundAndVibrate()
        DatabaseHelper(requireContext()).insertNote(text)
        // LoadingScreen gets "history" under "next" as the screen to go on to.
        startActivity(Intent(requireContext(), LoadingScreen::class.java).putExtra("next", "history").putExtra("scan", "scan"))
        // The history's back opens a new scanner (the "scan" extra).
        requireActivity().finish()
    }

    /** The camera preview; it decodes each preview frame until one holds a code. */
    class ScannerView(context: Context, private val onResult: (String) -> Unit) :
        SurfaceView(context), SurfaceHolder.Callback, Camera.PreviewCallback {
        var camera: Camera? = null
            private set

        init {
            holder.addCallback(this)
        }

        fun startCamera() {
            // null when the device has no back-facing camera
            val camera = Camera.open() ?: return
            // The back camera's sensor is landscape, and a 90-degree turn shows the preview
            // upright in portrait.
            camera.setDisplayOrientation(90)
            camera.setPreviewCallback(this)
            this.camera = camera
            // The shared flash flag is applied to each newly opened camera, so the torch state
            // survives a pause.
            setFlash(flash)
            // If the surface already exists, surfaceCreated will not fire again, so the preview is
            // started here. Otherwise the holder callback starts it once the surface is ready.
            if (holder.surface?.isValid == true) {
                surfaceCreated(holder)
            }
        }

        fun stopCamera() {
            // The preview callback is cleared before release, so no frame arrives for a released
            // camera.
            camera?.setPreviewCallback(null)
            camera?.stopPreview()
            camera?.release()
            camera = null
        }

        fun setFlash(on: Boolean) = CameraManager.setTorch(camera, on)

        override fun surfaceCreated(holder: SurfaceHolder) {
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            camera?.stopPreview()
        }

        /**
         * Preview frames use the default NV21 format. Its first width×height bytes are luminance,
         * which is all PlanarYUVLuminanceSource reads.
         */
        override fun onPreviewFrame(data: ByteArray, camera: Camera) {
            val size = camera.parameters.previewSize
            val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
            val result = try {
                MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
            } catch (e: ReaderException) {
                // This frame holds no code, so the method returns and waits for the next frame.
                return
            }
            // The camera stops before the result is reported, so later frames cannot report the
            // same code again.
            stopCamera()
            onResult(result.text)
        }
    }

    companion object {
        private const val CAMERA_REQUEST = 1
        /**
         * The torch state that startCamera applies to each camera it opens.
         */
        var flash = false
        var mScannerView: ScannerView? = null
    }
}

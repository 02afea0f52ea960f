package com.torlera.whatsweb.scanqr.qrscanner.camera

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import java.io.IOException

/**
 * The back camera of QrCodeActivity: opened on its preview surface, it hands single preview frames to
 * the decode thread and switches the flash light.
 */
class CameraManager private constructor() {
    private var camera: Camera? = null
    private var previewHandler: Handler? = null
    private var previewMessage = 0

    // A frame goes to the handler that asked for it, once; the next frame waits for the next request.
    private val previewCallback = Camera.PreviewCallback { data, camera ->
        val handler = previewHandler ?: return@PreviewCallback
        previewHandler = null
        val size = camera.parameters.previewSize
        handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget()
    }

    /** Opens the back camera on the surface: IOException when the device has none. */
    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder) {
        if (camera == null) {
            val camera = Camera.open() ?: throw IOException("No back-facing camera")
            this.camera = camera
            camera.setDisplayOrientation(90)
            camera.setPreviewDisplay(holder)
        }
    }

    fun closeDriver() {
        camera?.release()
        camera = null
    }

    fun startPreview() {
        camera?.startPreview()
    }

    fun stopPreview() {
        previewHandler = null
        camera?.setOneShotPreviewCallback(null)
        camera?.stopPreview()
    }

    /** The next preview frame goes to handler as message what (arg1, arg2: its width and height). */
    fun requestPreviewFrame(handler: Handler, what: Int) {
        val camera = camera ?: return
        previewHandler = handler
        previewMessage = what
        camera.setOneShotPreviewCallback(previewCallback)
    }

    fun setFlashLight(open: Boolean) = setTorch(camera, open)

    companion object {
        /** Torch on or off, where the camera has it (BarCodeFragment's scanner switches it too). */
        fun setTorch(camera: Camera?, on: Boolean) {
            camera ?: return
            val parameters = camera.parameters
            val mode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            if (parameters.supportedFlashModes?.contains(mode) == true) {
                parameters.flashMode = mode
                camera.parameters = parameters
            }
        }

        private var cameraManager: CameraManager? = null

        /** Each scanner screen gets a manager of its own, with no camera open yet. */
        fun init(context: Context) {
            cameraManager = CameraManager()
        }

        fun get(): CameraManager? = cameraManager
    }
}

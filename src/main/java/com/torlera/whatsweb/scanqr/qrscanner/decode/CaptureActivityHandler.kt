package com.torlera.whatsweb.scanqr.qrscanner.decode

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.torlera.whatsweb.scanqr.qrscanner.activity.QrCodeActivity
import com.torlera.whatsweb.scanqr.qrscanner.camera.CameraManager

/**
 * The scan loop of QrCodeActivity: starts the camera preview, decodes preview frames with zxing on a
 * worker thread and hands the first QR code found to QrCodeActivity.handleDecode. A frame with no code
 * asks for the next one; after a result, scanning waits for restartPreviewAndDecode.
 */
class CaptureActivityHandler(private val activity: QrCodeActivity) : Handler(Looper.getMainLooper()) {
    private val decodeThread = HandlerThread(DECODE_THREAD).apply { start() }
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
    }
    private val decodeHandler = Handler(decodeThread.looper) { msg ->
        decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
        true
    }
    private var scanning = false
    private var done = false

    init {
        CameraManager.get()!!.startPreview()
        restartPreviewAndDecode()
    }

    // Runs on the worker thread.
    private fun decode(data: ByteArray, width: Int, height: Int) {
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
        if (result != null) obtainMessage(DECODE_SUCCEEDED, result).sendToTarget()
        else sendEmptyMessage(DECODE_FAILED)
    }

    override fun handleMessage(msg: Message) {
        if (done) return
        if (msg.what == DECODE_SUCCEEDED) {
            scanning = false
            activity.handleDecode(msg.obj as Result)
        } else if (msg.what == DECODE_FAILED) {
            CameraManager.get()!!.requestPreviewFrame(decodeHandler, DECODE)
        }
    }

    /** Scans again after a result (no effect while a scan runs). */
    fun restartPreviewAndDecode() {
        if (!scanning && !done) {
            scanning = true
            CameraManager.get()!!.requestPreviewFrame(decodeHandler, DECODE)
        }
    }

    /** Stops the preview and the worker thread; messages still queued are dropped. */
    fun quitSynchronously() {
        done = true
        CameraManager.get()!!.stopPreview()
        decodeThread.quit()
        try {
            decodeThread.join(500L)
        } catch (e: InterruptedException) {
        }
        removeMessages(DECODE_SUCCEEDED)
        removeMessages(DECODE_FAILED)
    }

    companion object {
        private const val DECODE_THREAD = "QrCodeDecode"
        private const val DECODE = 1
        private const val DECODE_SUCCEEDED = 2
        private const val DECODE_FAILED = 3
    }
}

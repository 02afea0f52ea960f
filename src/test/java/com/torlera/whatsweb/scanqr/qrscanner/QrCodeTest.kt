/*
 * Robolectric tests drive the camera QR scanner screen from raw preview frames to saved notes,
 * flash, navigation, the back dialog and the camera permission request. `scanner()` declares a
 * camera feature, builds the activity and fires the preview surface's creation callbacks. `feed`
 * then renders a QR code into a preview frame and hands it to the shadow camera. Decoding runs on
 * other loopers, and the result comes back to the main looper as a dialog whose yes and no buttons
 * decide whether the text is stored in the database. Tests that need the camera grant the
 * permission before calling `scanner()`.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_websiteProfile
import com.torlera.whatsweb.scanqr.qrscanner.activity.ProductListActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.QrCodeActivity
import com.torlera.whatsweb.scanqr.qrscanner.camera.CameraManager
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper
import io.github.yavski.fabspeeddial.FabSpeedDial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QrCodeTest {
    /**
     * A getter, so each access reads the application of the test that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The scanner on a device with a camera, once its preview surface exists. */
    private fun scanner(): QrCodeActivity {
        // Set before the activity is built, because `setup()` runs its whole create, start and
        // resume sequence at once.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        // Every media item the player is asked about reports a 150 ms duration with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(150, 0) }
        val scanner = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()
        val surface = scanner.findViewById<SurfaceView>(R.id.qr_code_preview_view)
        // The fake surface holder never creates a surface by itself, so each registered callback
        // is called by hand. The callback list is copied first, so callbacks added or removed
        // during the call do not disturb the loop.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        return scanner
    }

    /**
     * Reads the private `camera` field of the `CameraManager` singleton by reflection. This throws
     * if the field is renamed, and the cast fails if no camera has been opened yet.
     */
    private fun camera(): Camera =
        CameraManager::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(CameraManager.get()) as Camera

    /** An NV21 preview frame: the QR (if any) as its luminance plane, grey chroma after it. */
    private fun feed(text: String?) {
        // Frame dimensions come from the open camera's parameters, so the frame matches the
        // preview size.
        val size = camera().parameters.previewSize
        // The code is square, with sides equal to the preview height; for a 640x480 preview that
        // gives a 480x480 matrix in the left part of the frame. A null `text` leaves `code` null,
        // so the frame is all white.
        val code = text?.let { MultiFormatWriter().encode(it, BarcodeFormat.QR_CODE, size.height, size.height) }
        // NV21 needs `width*height` luminance bytes plus half as many chroma bytes, so 640x480
        // needs 460800 bytes. The chroma bytes stay at the neutral value 128.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            // Dark modules become luminance 0. Light modules, and columns to the right of the
            // matrix, become 255. Every row has a matrix row, because the matrix height equals the
            // frame height.
            frame[y * size.width + x] = if (code != null && x < code.width && code[x, y]) 0 else 255.toByte()
        }
        // Delivers the frame as if the camera had produced it.
        shadowOf(camera()).invokePreviewCallback(frame)
        // the worker thread decodes, then the main thread gets its answer
        ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() && it.thread.isAlive }.forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A new helper over the same database file returns the note texts of every stored row.
     */
    private fun notes() = DatabaseHelper(app).getAllNotes().map { it.note }

    @Test
    fun cameraFrameResultIsSavedOnYesOnly() {
        // The permission must be granted before `scanner()`, because the check runs during
        // `setup()`.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        scanner()
        // A blank frame decodes to nothing, so no dialog appears.
        feed(null)
        assertNull(ShadowDialog.getLatestDialog())

        feed("https://example.com/menu")
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("https://example.com/menu", dialog.findViewById<TextView>(R.id.txt_dia).text.toString())
        // Yes stores exactly one note and confirms it with a toast.
        dialog.findViewById<Button>(R.id.btn_yes).performClick()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("https://example.com/menu"), notes())

        // Each decoded frame opens a new dialog, and `getLatestDialog` returns that one.
        feed("WIFI:S:home;;")
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("WIFI:S:home;;", dialog.findViewById<TextView>(R.id.txt_dia).text.toString())
        dialog.findViewById<Button>(R.id.btn_no).performClick()
        assertEquals("Not Saved", ShadowToast.getTextOfLatestToast())
        // No leaves the stored notes unchanged.
        assertEquals(listOf("https://example.com/menu"), notes())
    }

    @Test
    fun flashHistoryAndQrForms() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = scanner()
        // Supported modes are set after the camera is open. The flash mode is read back from the
        // camera's parameters, so each click must have written them.
        shadowOf(camera().parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        val flash = scanner.findViewById<View>(R.id.qr_code_iv_flash_light)
        flash.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().parameters.flashMode)
        flash.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().parameters.flashMode)

        scanner.findViewById<View>(R.id.qr_code_iv_flash_history).performClick()
        // `nextStartedActivity` removes the intent it returns, so the next check sees only later
        // starts.
        assertEquals(ProductListActivity::class.java.name, shadowOf(scanner).nextStartedActivity.component!!.className)

        // Child 0 of the speed dial is taken as its main button. Clicking it opens a popup menu,
        // and that menu's website item is invoked directly.
        scanner.findViewById<FabSpeedDial>(R.id.qr_code_iv_generate).getChildAt(0).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_website, 0)
        assertEquals(GenerateQR_websiteProfile::class.java.name, shadowOf(scanner).nextStartedActivity.component!!.className)
    }

    @Test
    fun backAsksBeforeLeavingToHome() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = scanner()
        scanner.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        // Cancel closes the dialog without starting anything.
        dialog.findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(scanner).nextStartedActivity)

        scanner.onBackPressed()
        // Ok starts an intent with the home category.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        assertTrue(shadowOf(scanner).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun cameraPermissionIsAskedAndACancelledAnswerIgnored() {
        // No permission is granted here, so creating the screen requests the camera permission.
        val scanner = scanner()
        val request = shadowOf(scanner).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        // Empty arrays stand for a cancelled request, and it produces no toast.
        scanner.onRequestPermissionsResult(request.requestCode, emptyArray(), IntArray(0))
        assertNull(ShadowToast.getLatestToast())
        // An explicit denial for the same request code shows a toast.
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Tests the two scan hub screens and the `CodeScanner` camera screen. The hub tests cover
 * navigation buttons, decoding a QR from a gallery image, the coin counter and back routing.
 * Native graphics mode gives bitmaps real pixels, so QR images can be encoded, compressed and
 * decoded, and the `GalleryShadow` shadow is installed. `pick` plays the gallery picker: it serves
 * a PNG through the shadow content resolver and returns its URI as the pick result. Tests set and
 * reset the static flags `CheckPurchases.isPurchase` and `App.isPrivacyPolicyPending` themselves.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.PrivacyPolicyActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.ProductListActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.ScanQrActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.ScannerActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.StatusSaverScreen
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import utils.PermissionsHandler
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [GalleryShadow::class])
class ScanHubTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun notes() = DatabaseHelper(app).getAllNotes().map { it.note }

    /** Taps the view and gives the class of the screen it started. */
    private fun Activity.click(id: Int): String? {
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    /**
     * Each access encodes a new 300x300 bitmap of the same URL.
     */
    private val qrImage get() = BarcodeEncoder().createBitmap(MultiFormatWriter().encode("https://example.com/hub", BarcodeFormat.QR_CODE, 300, 300))

    /** Taps the gallery button and hands the picker's image back to the screen. */
    private fun pick(screen: Activity, id: Int, image: Bitmap) {
        screen.findViewById<View>(id).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // A new URI per call gets its own registered stream, since a byte stream can only be read
        // once.
        val uri = Uri.parse("content://media/external/images/media/" + System.nanoTime())
        // PNG is lossless, so the decoder sees the exact modules.
        val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun bothScanHubsOpenCameraScanGalleryAndShowCoins() {
        // `n` counts the hubs already run. The notes database persists within this test, so the
        // second hub's save raises the count to 2.
        for ((n, hub) in listOf(ScanQrActivity::class.java, StatusSaverScreen::class.java).withIndex()) {
            val controller = Robolectric.buildActivity(hub).setup()
            val screen = controller.get()
            val coins = screen.findViewById<TextView>(R.id.tv_Universal_Rcoins)
            assertEquals("30", coins.text.toString())
            assertEquals(ScannerActivity::class.java.name, screen.click(R.id.cameraBtn))
            assertEquals(RewardActivity::class.java.name, screen.click(R.id.coinsLayoutUniversal))
            assertEquals(InAppActivityNew::class.java.name, screen.click(R.id.premium_btn))

            pick(screen, R.id.gallerybtn, qrImage)
            assertEquals(n + 1, notes().size)
            // Notes come back newest first, as the WIFI check in the camera test shows.
            assertEquals("https://example.com/hub", notes()[0])
            assertEquals(ProductListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            // An all-white image finds no code and adds no note.
            pick(screen, R.id.gallerybtn, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
            assertEquals("No Result", ShadowToast.getTextOfLatestToast())
            assertEquals(n + 1, notes().size)

            app.getSharedPreferences("rewards", 0).edit().putInt("reward", 12).commit()
            // The counter is refreshed on resume: it shows the stored 12, then 999 while a
            // purchase is flagged.
            controller.pause().resume()
            assertEquals("12", coins.text.toString())
            CheckPurchases.isPurchase = true
            controller.pause().resume()
            assertEquals("999", coins.text.toString())
            // Reset so that the next hub starts again from 30 coins and no purchase.
            CheckPurchases.isPurchase = false
            app.getSharedPreferences("rewards", 0).edit().clear().commit()
        }
    }

    @Test
    fun scanHubBackGoesToHubOrPendingPrivacyPolicy() {
        val screen = Robolectric.buildActivity(ScanQrActivity::class.java).setup().get()
        // While the policy is pending, back opens the policy screen with the `mainActivity` extra
        // and keeps the hub open.
        App.isPrivacyPolicyPending = true
        screen.findViewById<View>(R.id.btnBack).performClick()
        val policy = shadowOf(screen).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, policy.component!!.className)
        assertEquals("mainActivity", policy.getStringExtra("permissionsActivity"))
        assertFalse(screen.isFinishing)
        App.isPrivacyPolicyPending = false
        // Otherwise back starts `MainActivity` and finishes the hub, and the other hub does the
        // same.
        assertEquals(MainActivity::class.java.name, screen.click(R.id.btnBack))
        assertTrue(screen.isFinishing)

        val other = Robolectric.buildActivity(StatusSaverScreen::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, other.click(R.id.btnBack))
        assertTrue(other.isFinishing)
    }

    @Test
    fun cameraScannerPicksImageDecodesFramesAndTogglesFlash() {
        // With every required permission granted, the preview starts during `setup`.
        shadowOf(app).grantPermissions(*PermissionsHandler.requiredPermissions)
        val screen = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        // Reads the private `codeScanner` field by reflection.
        val scanner = ScannerActivity::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }.get(screen) as CodeScanner
        assertTrue(scanner.isPreviewActive)

        pick(screen, R.id.actionButton, qrImage)
        assertEquals(listOf("https://example.com/hub"), notes())
        assertEquals(ProductListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // a frame the camera would decode
        val callback = CodeScanner::class.java.getDeclaredField("decodeCallback").apply { isAccessible = true }.get(scanner) as DecodeCallback
        // The result carries only text and format, with no raw bytes or points. It is saved as the
        // newest note, and the product list opens again.
        callback.onDecoded(Result("WIFI:S:home;;", null, null, BarcodeFormat.QR_CODE))
        idle()
        assertEquals("WIFI:S:home;;", notes()[0])
        assertEquals(ProductListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        val flash = screen.findViewById<View>(R.id.flashButton)
        flash.performClick()
        assertTrue(scanner.isFlashEnabled)
        flash.performClick()
        assertFalse(scanner.isFlashEnabled)
    }

    @Test
    fun cameraScannerGalleryNeedsPermissions() {
        // No permissions are granted, so the gallery tap shows a toast and starts only the system
        // permission request, never the picker.
        val screen = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.actionButton).performClick()
        assertEquals(app.getString(R.string.please_grant_all_permissions), ShadowToast.getTextOfLatestToast())
        // only the permission request was started, no picker
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS"),
            generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent.action }.toList())
    }
}

/*
 * Drives the QR scanner, the scan history list and the web client screen under Robolectric,
 * checking what each user action stores in the notes database and which screen it starts next.
 * Screens are reached the way the app reaches them: route starts LoadingScreen with "next" extras,
 * and open builds whatever activity it forwarded to after checking its class. Gallery scans rely
 * on GalleryShadow so the picked PNG is really decoded, while the camera test feeds a hand-built
 * preview frame straight to the camera shadow. The exact-list checks on notes() rely on
 * Robolectric giving each test fresh app data.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.torlera.whatsweb.scanqr.qrscanner.activity.*
import com.torlera.whatsweb.scanqr.qrscanner.database.DatabaseHelper
import com.torlera.whatsweb.scanqr.qrscanner.w_web.RecieverError
import com.torlera.whatsweb.scanqr.qrscanner.w_web.WebClient
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan1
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** Robolectric's getBitmap gives a blank 100x100 bitmap: this one decodes the picked image. */
@Implements(MediaStore.Images.Media::class)
class GalleryShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(cr: ContentResolver, uri: Uri): Bitmap = cr.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper, so posted work such as LoadingScreen's hand-off
     * finishes before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A new DatabaseHelper reads every stored row and only the note text is kept; the order is
     * whatever getAllNotes returns, which the history test expects to be newest first.
     */
    private fun notes() = DatabaseHelper(app).getAllNotes().map { it.note }

    /** Starts LoadingScreen with these extras and returns the screen it routes to. */
    private fun route(vararg extras: Pair<String, String>): Intent {
        val intent = Intent(app, LoadingScreen::class.java)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        val loading = Robolectric.buildActivity(LoadingScreen::class.java, intent).setup().get()
        idle()
        // The loading screen must close itself after forwarding, and idle() above is what lets
        // that happen.
        assertTrue(loading.isFinishing)
        // Takes the next started intent off Robolectric's queue; if LoadingScreen started nothing
        // this is null and open's !! fails.
        return shadowOf(loading).nextStartedActivity
    }

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        // Comparing class names first makes a wrong route fail with a readable message instead of
        // building the wrong screen.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun scanner(): BarCode = open(route("next" to "scanner"), BarCode::class.java)

    /**
     * Returns a ZXing BitMatrix size modules square, used both to draw bitmaps and to fill raw
     * camera frames.
     */
    private fun qr(text: String, size: Int) = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size)

    /**
     * A RecyclerView only creates view holders during layout, so it is measured and laid out at
     * 1080x1920 before row() looks up positions; a position that is not laid out makes row()
     * throw.
     */
    private fun rows(list: Activity): RecyclerView = list.findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun row(rv: RecyclerView, i: Int): View = rv.findViewHolderForAdapterPosition(i)!!.itemView

    private fun pickFromGallery(scanner: BarCode, image: Bitmap) {
        scanner.findViewById<View>(R.id.btnScanFromGallery).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Any content Uri works here, since only the stream registered below is ever read through
        // it.
        val uri = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Registering the PNG bytes makes contentResolver.openInputStream(uri) return them, which
        // GalleryShadow.getBitmap then decodes.
        shadowOf(scanner.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        // Hands the picked Uri to the scanner's onActivityResult as if the gallery had returned
        // it.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [GalleryShadow::class])
    fun galleryImageIsScannedSavedAndListed() {
        val scanner = scanner()
        // A readable code is decoded, saved as one note, and the scanner then starts the history
        // list.
        pickFromGallery(scanner, BarcodeEncoder().createBitmap(qr("https://example.com/menu", 300)))
        assertEquals(listOf("https://example.com/menu"), notes())
        val list = open(shadowOf(scanner).nextStartedActivity, ProductListActivity::class.java)
        assertEquals("https://example.com/menu", row(rows(list), 0).findViewById<TextView>(R.id.textView_note).text.toString())

        // A plain white image holds no code: the scanner must show the "No Result" toast and save
        // nothing, so the count stays at 1.
        pickFromGallery(scanner, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        assertEquals("No Result", ShadowToast.getTextOfLatestToast())
        assertEquals(1, notes().size)
    }

    @Test
    fun cameraFrameIsScannedSavedAndListed() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Written with commit so the value is on disk before scanner() creates the activity that
        // reads it.
        app.getSharedPreferences("PROJECT_NAME", 0).edit().putBoolean("cb2", true).commit()
        // flash is a static field and outlives the activity, so it is reset before checking that
        // two clicks toggle it on and back off.
        BarCodeFragment.flash = false
        val scanner = scanner()
        scanner.findViewById<View>(R.id.bar_code_iv_flash_light).performClick()
        assertTrue(BarCodeFragment.flash)
        scanner.findViewById<View>(R.id.bar_code_iv_flash_light).performClick()
        assertFalse(BarCodeFragment.flash)

        // an NV21 preview frame: the QR as its luminance plane, grey chroma after it
        val camera = BarCodeFragment.mScannerView!!.camera!!
        // The frame must match the preview size the camera reports, or the decoder reads the bytes
        // with the wrong stride.
        val size = camera.parameters.previewSize
        // The code is drawn height pixels square so it fits inside the frame whenever the preview
        // is at least as wide as it is tall.
        val code = qr("WIFI:S:home;;", size.height)
        // NV21 has width*height luminance bytes followed by half as many chroma bytes; for a
        // 640x480 preview that is 307200 + 153600 = 460800. Filling with 128 leaves the chroma
        // neutral grey.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            // Dark modules become luminance 0 and all other pixels 255; columns past the code's
            // width stay white.
            frame[y * size.width + x] = if (x < code.width && code[x, y]) 0 else 255.toByte()
        }
        // Delivers the frame to the preview callback the scanner registered on the camera, as a
        // real preview would.
        shadowOf(camera).invokePreviewCallback(frame)

        assertEquals(listOf("WIFI:S:home;;"), notes())
        // A successful scan must vibrate for 200 ms and close the scanner.
        assertEquals(200L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        assertTrue(scanner.isFinishing)
        val history = shadowOf(scanner).nextStartedActivity
        // The scanner forwards "next" and "scan" extras, and replaying them through LoadingScreen
        // follows the app's own path into the history list.
        val list = open(route("next" to history.getStringExtra("next")!!, "scan" to history.getStringExtra("scan")!!), ProductListActivity::class.java)
        assertEquals(1, rows(list).adapter!!.itemCount)
        list.onBackPressed()
        // Back from the list must return to the scanner rather than just closing.
        assertEquals(BarCode::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun historyRowsCopyShareSearchDelete() {
        // Inserted oldest first, so the list below shows them in reverse.
        listOf("hello world", "12345", "1e5").forEach { DatabaseHelper(app).insertNote(it) }
        val list = open(route("next" to "history"), ProductListActivity::class.java)
        val rv = rows(list)
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals(listOf("1e5", "12345", "hello world"), (0..2).map { row(rv, it).findViewById<TextView>(R.id.textView_note).text.toString() })
        // only encodable numbers are drawn as a barcode, "1e5" as a QR
        for ((i, barcode) in listOf(false, true, false).withIndex()) {
            val r = row(rv, i)
            assertEquals(if (barcode) View.VISIBLE else View.INVISIBLE, r.findViewById<View>(R.id.imageView_barcode).visibility)
            assertEquals(if (barcode) View.INVISIBLE else View.VISIBLE, r.findViewById<View>(R.id.imageView_qrCode).visibility)
        }

        // Row 2 holds "hello world", the oldest note; clicking it opens the copy, share and search
        // dialog.
        row(rv, 2).findViewById<View>(R.id.ll_row).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btn_copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello world", clipboard.primaryClip!!.getItemAt(0).text.toString())
        dialog.findViewById<Button>(R.id.btn_share).performClick()
        // The share intent comes wrapped in a chooser; the real ACTION_SEND intent is its
        // EXTRA_INTENT.
        val share = shadowOf(list).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Scan Result = hello world", share.getStringExtra(Intent.EXTRA_TEXT))
        dialog.findViewById<Button>(R.id.btn_search).performClick()
        val search = shadowOf(list).nextStartedActivity
        assertEquals("result_search", search.getStringExtra("next"))
        // Search is forwarded through LoadingScreen as "result_search", which must open a search
        // page for the text, with the space encoded as '+'.
        val tab = route("next" to "result_search", "result" to search.getStringExtra("result")!!)
        assertEquals(Uri.parse("https://www.google.com/search?q=hello+world"), tab.data)

        // Row 0 is "1e5"; confirming with btn_ok must remove it from both the adapter and the
        // database.
        row(rv, 0).findViewById<View>(R.id.imageView_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals(listOf("12345", "hello world"), notes())
    }

    @Test
    fun webClientStaysInAppAndGuideLeadsToNewerClient() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val view = web.myWebView
        // The page loaded first comes from the whatsWebUrl string resource, and the user agent
        // must claim a Windows desktop browser.
        assertEquals(web.getString(R.string.whatsWebUrl), shadowOf(view).lastLoadedUrl)
        assertTrue(view.settings.userAgentString.contains("Windows NT"))
        val client = shadowOf(view).webViewClient
        // false from shouldOverrideUrlLoading means the WebView loads the link itself instead of
        // handing it to another app.
        assertTrue(client is RecieverError && !client.shouldOverrideUrlLoading(view, "https://web.whatsapp.com/link"))
        // At 50% progress the chrome client must inject script, which shows up as a javascript:
        // URL passed to loadUrl.
        WebClient(web).onProgressChanged(view, 50)
        assertTrue(shadowOf(view).lastLoadedUrl.startsWith("javascript:"))

        web.findViewById<View>(R.id.more).performClick()
        val guide = open(shadowOf(web).nextStartedActivity, DisableNotificationsHelpSlider::class.java)
        // Back on the guide must not close it.
        guide.onBackPressed()
        assertFalse(guide.isFinishing)
        val next = guide.findViewById<Button>(R.id.btn_next)
        // Three clicks move from page 0 to page 3; one more on that page starts Wtscan1, finishes
        // the guide and records firstLaunchDone1 in the "rewards" prefs.
        repeat(3) { next.performClick() }
        assertEquals(3, guide.findViewById<ViewPager>(R.id.view_pager_new).currentItem)
        next.performClick()
        assertEquals(Wtscan1::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
        assertTrue(app.getSharedPreferences("rewards", 0).getBoolean("firstLaunchDone1", false))
    }
}

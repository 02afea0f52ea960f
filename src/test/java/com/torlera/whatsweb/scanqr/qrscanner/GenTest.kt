/*
 * Covers the generate hub, the preview screen, the consent-and-permissions flow and the store
 * graphics and reviews screen. The click helper clears the recorded started activities, taps,
 * idles and returns whatever was started next, so null means the tap started nothing. reset runs
 * before and after every test. It clears GenerateMainScreen.cachedBitmap, the static the preview
 * reads its code from, and FileProvider's cached roots. The top-level clearFileProviderRoots is
 * also called by FirstTest.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hsalf.smilerating.SmileRating
import com.torlera.whatsweb.scanqr.qrscanner.SkippableScreenNew.Activity.StoreGraphicsReviews
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateMainScreen
import com.torlera.whatsweb.scanqr.qrscanner.activity.GeneratePreview
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_businessProfile
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_contact
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_message
import com.torlera.whatsweb.scanqr.qrscanner.activity.GenerateQR_profile
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.PrivacyPolicyActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew
import com.torlera.whatsweb.scanqr.qrscanner.permissionsHandling.PermissionsActivity
import org.junit.After
import org.junit.Before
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
import org.robolectric.shadows.ShadowToast
import utils.PermissionsHandler
import java.io.File

/**
 * Reads the private static field sCache by reflection and clears it as a map. getDeclaredField
 * throws NoSuchFieldException if the library has no such field, which fails every caller.
 */
@Suppress("DEPRECATION")
/** FileProvider keeps each authority's roots in a static map: one test's storage folders are gone in the next. */
internal fun clearFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

@RunWith(RobolectricTestRunner::class)
class GenTest {
    // A getter, so each use asks Robolectric for the application of the test that is running.
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // setClass retargets the given intent at c and keeps its extras. This lets an intent captured
    // from a tap open the real next screen; by default the intent is empty.
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(c, intent.setClass(app, c)).setup().get().also { idle() }

    /** Taps the view and gives the screen it started (null: none). */
    private fun Activity.click(view: View): Intent? {
        // Clearing first keeps a start from earlier in the test from being taken as this tap's
        // result.
        shadowOf(this).clearNextStartedActivities()
        view.performClick()
        idle()
        return shadowOf(this).nextStartedActivity
    }

    @Before
    @After
    fun reset() {
        // cachedBitmap carries the generated code from the form to the preview.
        // previewWithNoCodeSharesAndCopiesNothing needs it to be null.
        GenerateMainScreen.cachedBitmap = null
        clearFileProviderRoots()
    }

    @Test
    fun eachGenerateOptionOpensTheFormItsLabelNames() {
        val hub = open(GenerateMainScreen::class.java)
        val forms = listOf(
            GenerateQR_profile::class.java, GenerateQR_businessProfile::class.java,
            GenerateQR_contact::class.java, GenerateQR_message::class.java
        )
        // For each option: its card, its row and its action view. The row's first child is the
        // text label.
        val ids = listOf(
            listOf(R.id.cardOption0, R.id.rowOption0, R.id.actionOption0),
            listOf(R.id.cardOption1, R.id.rowOption1, R.id.actionOption1),
            listOf(R.id.cardOption2, R.id.rowOption2, R.id.actionOption2),
            listOf(R.id.cardOption3, R.id.rowOption3, R.id.actionOption3)
        )
        forms.forEachIndexed { i, form ->
            val label = (hub.findViewById<LinearLayout>(ids[i][1]).getChildAt(0) as TextView).text.toString()
            // The lowercased label must appear in the lowercased class name; for example, a label
            // "Contact" is found in generateqr_contact.
            assertTrue(form.simpleName.lowercase().contains(label.lowercase()))
            // All three views of an option must open the same form.
            ids[i].forEach { assertEquals(form.name, hub.click(hub.findViewById(it))!!.component!!.className) }
        }
    }

    @Test
    fun hubFormsQrOpensThePreviewWhichSharesCopiesAndOffersCoinsAndPremium() {
        val hub = open(GenerateMainScreen::class.java)
        // The hub's intent is replayed to open the form, so any extras the hub adds reach the
        // form.
        val form = open(GenerateQR_message::class.java, hub.click(hub.findViewById(R.id.cardOption3))!!)
        form.findViewById<EditText>(R.id.et_message).setText("hello")
        val preview = open(GeneratePreview::class.java, form.click(form.findViewById(R.id.button_generate))!!)
        // On this path, generating starts GeneratePreview instead of showing a dialog.
        assertNull(ShadowDialog.getLatestDialog())
        val shown = preview.findViewById<ImageView>(R.id.imgQrPreview).drawable as BitmapDrawable
        assertEquals("       Message\n\nhello", decode(shown.bitmap))

        val chooser = preview.click(preview.findViewById(R.id.btnShare))!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority is the package name followed by ".fileprovider".
        assertEquals("com.torlera.whatsweb.scanqr.qrscanner.fileprovider", uri.authority)
        assertTrue(File(app.externalCacheDir, uri.lastPathSegment!!).length() > 0)

        preview.click(preview.findViewById(R.id.btnCopy))
        // Copy must put the same content URI that share sent onto the clipboard.
        assertEquals(uri, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).uri)
        assertEquals("Copied To Clipboard", ShadowToast.getTextOfLatestToast())

        val premium = preview.click(preview.findViewById(R.id.btnPremium))!!
        assertEquals(InAppActivityNew::class.java.name, premium.component!!.className)
        // The plans screen receives "permissionsActivity" with the value GeneratePreviewActivity.
        assertEquals("GeneratePreviewActivity", premium.getStringExtra("permissionsActivity"))

        preview.click(preview.findViewById(R.id.btnReward))
        // The reward tap adds a bottom sheet with this tag and shows an AlertDialog whose positive
        // button opens RewardActivity.
        assertTrue(preview.supportFragmentManager.findFragmentByTag("BottomSheetRewordDialog") != null)
        val rewards = preview.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))!!
        assertEquals(RewardActivity::class.java.name, rewards.component!!.className)
    }

    @Test
    fun previewWithNoCodeSharesAndCopiesNothing() {
        // With cachedBitmap null, the preview has no code, so share and copy start nothing.
        val preview = open(GeneratePreview::class.java)
        assertNull(preview.click(preview.findViewById(R.id.btnShare)))
        assertNull(preview.click(preview.findViewById(R.id.btnCopy)))
    }

    @Test
    fun acceptLeadsToPermissionsWhoseGrantOpensTheHub() {
        // Clears the static granted flag so the flow has to ask.
        PermissionsHandler.permissionsGranted = false
        val consent = open(PrivacyPolicyActivity::class.java)
        val next = consent.click(consent.findViewById(R.id.btnAccept))!!
        assertEquals(PermissionsActivity::class.java.name, next.component!!.className)

        val perms = PermissionsHandler.requiredPermissions
        val screen = open(PermissionsActivity::class.java, next)
        // Focusing the window is what makes the screen send its permission request, which must
        // include every required permission.
        screen.onWindowFocusChanged(true)
        assertTrue(shadowOf(screen).lastRequestedPermission.requestedPermissions.toList().containsAll(perms.toList()))
        shadowOf(screen).clearNextStartedActivities()
        // Denial starts nothing, keeps the screen open and shows the permission layout.
        screen.onRequestPermissionsResult(PermissionsHandler.REQUEST_CODE, perms, IntArray(perms.size) { PackageManager.PERMISSION_DENIED })
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.permissionLayout).visibility)

        // The shadow application is granted the permissions as well, so runtime permission checks
        // agree with the granted result array. The screen must then open MainActivity and finish.
        shadowOf(app).grantPermissions(*perms)
        screen.onRequestPermissionsResult(PermissionsHandler.REQUEST_CODE, perms, IntArray(perms.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun storeGraphicsPageRatingsAndForward() {
        val screen = open(StoreGraphicsReviews::class.java)
        // Both pagers have three pages. Each jumps to the last page without animation, and after
        // idling, the pager's inner RecyclerView (child 0) holds that page's view, which must be
        // an ImageView with a drawable.
        listOf(R.id.viewPagerStoreGraphics, R.id.viewPagerStoreReviews).forEach { id ->
            val pager = screen.findViewById<ViewPager2>(id)
            assertEquals(3, pager.adapter!!.itemCount)
            pager.setCurrentItem(2, false)
            idle()
            assertEquals(2, pager.currentItem)
            val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView
            assertTrue((page as ImageView).drawable != null)
        }

        val faces = screen.findViewById<SmileRating>(R.id.smile_rate_new)
        // The GREAT face opens this package's store page; the BAD face opens a chooser wrapping a
        // mailto intent.
        val store = screen.click(faces.getChildAt(SmileRating.GREAT))!!
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.packageName, store.dataString)
        val mail = screen.click(faces.getChildAt(SmileRating.BAD))!!
        assertEquals("mailto", mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.scheme)

        // Each forward button is tried on a fresh screen, because a tap finishes the screen.
        listOf(R.id.forwardBtn1, R.id.forwardBtn2).forEach { id ->
            val s = open(StoreGraphicsReviews::class.java)
            assertEquals(MainActivity::class.java.name, s.click(s.findViewById(id))!!.component!!.className)
            assertTrue(s.isFinishing)
        }
    }
}

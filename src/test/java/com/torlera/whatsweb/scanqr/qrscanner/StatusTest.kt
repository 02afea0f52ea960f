/*
 * Tests the status saver screen against real files in Robolectric's external storage, with the
 * statuses folder as the source and "QR/QR Status" as the place saved copies go. open() builds
 * StatusSaverActivity and then advances the main looper by 200 ms so delayed loading settles; page
 * finds a fragment's root view by its type, and click lays out a list before pressing a view
 * inside one row. Dialog answers and tab switches also idle afterwards, so each assertion sees the
 * state after the screen has reacted. clearFileProviderRoots runs before every test.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torlera.whatsweb.scanqr.qrscanner.Fragments.SavedStatusFragment
import com.torlera.whatsweb.scanqr.qrscanner.Fragments.StatusSaverFragment
import com.torlera.whatsweb.scanqr.qrscanner.activity.StatusSaverActivity
import com.torlera.whatsweb.scanqr.qrscanner.model.Common
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.ImageShowSave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StatusTest {
    /**
     * Getters, so each path is read from Environment when it is used rather than when the test
     * object is built.
     */
    private val statuses get() = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")
    private val saved get() = File(Environment.getExternalStorageDirectory(), "QR/QR Status")

    /**
     * Creates the folder if needed and writes a real 4x4 JPEG, so image decoders and viewers can
     * open the file; returns the file.
     */
    private fun jpg(dir: File, name: String) = File(dir.apply { mkdirs() }, name).also { f ->
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Before
    fun roots() = clearFileProviderRoots()

    /**
     * idleFor also moves the clock forward, so tasks posted with a delay of up to 200 ms run,
     * which plain idle() would leave queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun open(): FragmentActivity =
        Robolectric.buildActivity(StatusSaverActivity::class.java).setup().get().also { idle() }

    /**
     * Takes the first fragment of type T; it throws if none is attached, and requireView throws if
     * its view is not created yet.
     */
    private inline fun <reified T : Fragment> page(a: FragmentActivity): View =
        a.supportFragmentManager.fragments.first { it is T }.requireView()

    private fun list(page: View): RecyclerView = page.findViewById(R.id.recyclerView)!!

    /**
     * Rows only exist after layout, so the list is measured and laid out before the row's view is
     * looked up; the idle afterwards lets any posted reaction run.
     */
    private fun click(rv: RecyclerView, row: Int, id: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun answer(button: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    private fun savedTab(a: FragmentActivity) {
        // Tab index 1 is the saved tab; index 0 lists the source statuses.
        a.findViewById<TabLayout>(R.id.tablayout)!!.getTabAt(1)!!.select()
        idle()
    }

    @Test
    fun opensWithTabsListingStatuses() {
        jpg(statuses, "a.jpg")
        File(statuses, "b.mp4").writeText("video")
        // Only the .jpg and .mp4 count as statuses, so the list shows 2 rows and the .txt is left
        // out.
        File(statuses, "c.txt").writeText("skip")
        val a = open()
        assertEquals(2, a.findViewById<TabLayout>(R.id.tablayout)!!.tabCount)
        assertEquals(2, list(page<StatusSaverFragment>(a)).adapter!!.itemCount)
    }

    @Test
    fun emptyStatusFolderShowsNoFiles() {
        statuses.mkdirs()
        val a = open()
        // An existing but empty folder must show the no_files view instead of an empty list.
        assertEquals(View.VISIBLE, page<StatusSaverFragment>(a).findViewById<View>(R.id.no_files)!!.visibility)
    }

    @Test
    fun downloadsImageAndVideoIntoSavedTab() {
        jpg(statuses, "a.jpg")
        File(statuses, "b.mp4").writeText("video")
        val a = open()
        val rv = list(page<StatusSaverFragment>(a))
        // Downloading both rows must copy each file into the saved folder; the .mp4 keeps its
        // bytes, so reading it back gives "video".
        click(rv, 0, R.id.download)
        click(rv, 1, R.id.download)
        val files = saved.listFiles()!!
        assertEquals(2, files.size)
        assertTrue(files.any { it.name.endsWith(".jpg") })
        assertEquals("video", files.first { it.name.endsWith(".mp4") }.readText())
        savedTab(a)
        // The saved tab must list the two new copies.
        assertEquals(2, list(page<SavedStatusFragment>(a)).adapter!!.itemCount)
    }

    @Test
    fun previewOpensImageViewer() {
        val img = jpg(statuses, "a.jpg")
        val a = open()
        click(list(page<StatusSaverFragment>(a)), 0, R.id.previewIV)
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(ImageShowSave::class.java.name, intent.component!!.className)
        val viewer = Robolectric.buildActivity(ImageShowSave::class.java, intent).setup().get()
        // The viewer receives the file's absolute path and shows it as a drawable.
        assertEquals(img.absolutePath, viewer.imagePath)
        assertNotNull(viewer.findViewById<ImageView>(R.id.img)!!.drawable)
    }

    @Test
    fun videoPreviewHandsPlayerReadableUriOrSaysWhy() {
        File(statuses.apply { mkdirs() }, "b.mp4").writeText("video")
        File(saved.apply { mkdirs() }, "s.mp4").writeText("saved")
        val a = open()
        // Each played video must be handed over as a content Uri with the read-grant flag, and
        // reading through that Uri must yield the file's own text.
        fun played() = shadowOf(a).nextStartedActivity.let {
            assertTrue(it.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            a.contentResolver.openInputStream(it.data!!)!!.reader().readText()
        }
        click(list(page<StatusSaverFragment>(a)), 0, R.id.previewIV)
        assertEquals("video", played())
        savedTab(a)
        click(list(page<SavedStatusFragment>(a)), 0, R.id.previewBtn)
        assertEquals("saved", played())
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents no
        // activity resolves, so the third preview has no player and must show the "Can't play this
        // video." toast.
        shadowOf(a.application).checkActivities(true)
        click(list(page<SavedStatusFragment>(a)), 0, R.id.previewBtn)
        assertEquals("Can't play this video.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteSavedAsksFirst() {
        jpg(saved, "x.jpg")
        jpg(saved, "y.jpg")
        val a = open()
        savedTab(a)
        val rv = list(page<SavedStatusFragment>(a))
        click(rv, 0, R.id.deleteBtn)
        // Cancelling must keep both files; confirming must delete one file and its row.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, saved.listFiles()!!.size)
        click(rv, 0, R.id.deleteBtn)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, saved.listFiles()!!.size)
        assertEquals(1, rv.adapter!!.itemCount)
    }

    @Test
    fun unfilledAdsLeaveTabsWorking() {
        // Common holds these settings in static fields, so they are set before open() reads them
        // and the ids are restored in finally.
        Common.fb_ads = true; Common.admob_ads = true
        Common.admob_banner_status = true; Common.fb_inter_tab_status = true; Common.admob_inter_tab_status = true
        Common.fb_inter_id = "fb"; Common.admob_inter_id = "inter"; Common.admob_banner_id = "banner"
        try {
            val a = open()
            // With no ad filled under Robolectric the banner layout stays GONE, and switching tabs
            // must still move the pager to page 1.
            assertEquals(View.GONE, a.findViewById<View>(R.id.banner_layout)!!.visibility)
            savedTab(a)
            assertEquals(1, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!.currentItem)
        } finally {
            Common.fb_inter_id = ""; Common.admob_inter_id = ""; Common.admob_banner_id = ""
        }
    }
}

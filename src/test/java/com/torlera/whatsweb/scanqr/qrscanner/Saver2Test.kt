/*
 * Tests the status saver: asking for folder access, storing the picked tree, listing status files
 * in image and video tabs, and opening saved files in viewers. Before each test, a fake documents
 * provider is registered under the authority used by `tree`. It answers queries from real files
 * under the external media folder. `start` asserts that an intent targets the expected activity
 * before building that activity and draining the main looper, so each step checks the navigation
 * too. `pages` returns each tab's list in a fixed order, images then videos.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import adapters.StatusFilesFragment
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Environment
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.ImageShowSave
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.PermissionActivity
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.SavedStatusActivity
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.StatusSaverMain
import com.torlera.whatsweb.scanqr.qrscanner.statussaver.VideoShowSave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Saver2Test {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A tree URI on the fake provider's authority with document id `.Statuses`. Its string form is
     * what the screens store under `path`.
     */
    private val tree = DocumentsContract.buildTreeDocumentUri("saver2.docs", ".Statuses")

    /** The system's storage provider, over the folder that holds .Statuses: a document and its children. */
    class Docs : ContentProvider() {
        override fun onCreate() = true
        // Answers both a single-document query and a children query, which is told apart by a
        // final `children` segment. Document ids are paths relative to `base`, and children get
        // `parent/name` ids so that they resolve later. `list()!!` throws if the folder does not
        // exist. `MatrixCursor` skips columns that are missing from the projection.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val id = DocumentsContract.getDocumentId(uri)
            val base = File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media")
            val ids = if (uri.lastPathSegment == "children") File(base, id).list()!!.map { "$id/$it" } else listOf(id)
            return MatrixCursor(projection).apply {
                ids.forEach { newRow().add(Document.COLUMN_DOCUMENT_ID, it).add(Document.COLUMN_DISPLAY_NAME, it.substringAfterLast('/')) }
            }
        }
        // The provider is read-only, and every write does nothing.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun docs() {
        // Registered again before each test, because Robolectric gives each test a fresh
        // application.
        Robolectric.setupContentProvider(Docs::class.java, "saver2.docs")
    }

    /**
     * Creates the folder and writes a file whose content is its own name, then returns the `File`.
     */
    private fun file(dir: String, name: String) =
        File(Environment.getExternalStorageDirectory(), dir).apply { mkdirs() }.resolve(name).apply { writeText(name) }

    private fun <T : Activity> start(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        // Idling after `setup` lets work that the screen posted, such as filling its lists, finish
        // before the checks.
        return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The rows of each tab, in tab order. */
    private fun pages(a: FragmentActivity): List<RecyclerView> =
        a.supportFragmentManager.fragments.filterIsInstance<StatusFilesFragment>().sortedBy { it.requireArguments().getBoolean("videos") }
            .map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView)!! }

    private fun clickRow(rv: RecyclerView): Intent {
        // Without a measure and layout pass, no view holders are bound, and
        // `findViewHolderForAdapterPosition` would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return shadowOf(rv.context as Activity).nextStartedActivity
    }

    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun noFolderAsksAccessAndStoresPickedTree() {
        // With no stored `path`, the main screen immediately starts the access screen.
        val main = Robolectric.buildActivity(StatusSaverMain::class.java).setup().get()
        val access = start(shadowOf(main).nextStartedActivity, PermissionActivity::class.java)
        answer(DialogInterface.BUTTON_POSITIVE)
        val pick = shadowOf(access).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        // Returning the picked tree stores its string and a persisted permission for it. The
        // access screen then finishes and reopens the main screen, which has two tabs.
        shadowOf(access).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(tree))
        assertEquals(tree.toString(), app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getString("path", null))
        assertEquals(listOf(tree), app.contentResolver.persistedUriPermissions.map { it.uri })
        assertTrue(access.isFinishing)
        val tabs = start(shadowOf(access).nextStartedActivity, StatusSaverMain::class.java)
        assertEquals(2, tabs.findViewById<TabLayout>(R.id.tabs)!!.tabCount)
    }

    @Test
    fun tabsListStatusesAndSavedFilesOpenViewers() {
        // `.nomedia` is not listed, so the tabs show 2 images and 1 video.
        listOf("a.jpg", "b.jpg", "c.mp4", ".nomedia").forEach { file("Android/media/com.whatsapp/WhatsApp/Media/.Statuses", it) }
        val image = file("QR/QR Status", "x.jpg")
        val video = file("QR/QR Status", "y.mp4")
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putString("path", tree.toString()).commit()
        val main = Robolectric.buildActivity(StatusSaverMain::class.java).setup().get()
        assertEquals(listOf(2, 1), pages(main).map { it.adapter!!.itemCount })
        main.findViewById<View>(R.id.saved)!!.performClick()
        val saved = start(shadowOf(main).nextStartedActivity, SavedStatusActivity::class.java)
        // The saved-files screen hides its own saved button.
        assertEquals(View.GONE, saved.findViewById<View>(R.id.saved)!!.visibility)
        val (images, videos) = pages(saved)
        // The image row's intent is also started. The video row's intent is only checked by class.
        assertEquals(image.absolutePath, clickRow(images).also { start(it, ImageShowSave::class.java) }.getStringExtra("save"))
        assertEquals(video.absolutePath, clickRow(videos).also { assertEquals(VideoShowSave::class.java.name, it.component!!.className) }.getStringExtra("savevid"))
    }

    @Test
    fun cancelledPickerStoresNothingAndCancelCloses() {
        val access = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        answer(DialogInterface.BUTTON_POSITIVE)
        // A cancelled picker stores nothing and keeps the access screen open.
        shadowOf(access).receiveResult(shadowOf(access).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertFalse(app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).contains("path"))
        assertFalse(access.isFinishing)
        val again = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // The negative button closes a new access screen.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(again.isFinishing)
    }
}

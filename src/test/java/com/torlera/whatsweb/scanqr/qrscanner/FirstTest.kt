/*
 * Tests the QR form screens end to end. For each Form the test types values into its fields, taps
 * generate, decodes the dialog's preview bitmap with zxing and compares the text, then checks
 * sharing through a FileProvider URI and saving a JPEG into Pictures on external storage. Further
 * tests cover empty input, saving when the Pictures folder is missing, ad flags switched on with
 * no ad filling, the single-field GenerateQR screen and the bios list's copy button. Before each
 * test, storage() recreates Pictures and clears FileProvider's cached roots, so storage paths from
 * an earlier test aren't reused.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.torlera.whatsweb.scanqr.qrscanner.activity.*
import com.torlera.whatsweb.scanqr.qrscanner.model.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The text of the code in a bitmap (zxing). */
internal fun decode(bitmap: Bitmap): String {
    // One ARGB int per pixel, read row by row with a stride equal to the width.
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    // RGBLuminanceSource turns the pixels to grey, HybridBinarizer thresholds them and
    // MultiFormatReader tries the known barcode formats. If no code is found it throws
    // NotFoundException, which fails the calling test.
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
}

@RunWith(RobolectricTestRunner::class)
class FirstTest {
    /**
     * Saved codes are written here, and the tests look for them by file name.
     */
    private val pictures = File(Environment.getExternalStorageDirectory(), "Pictures")

    /** A QR form: its fields, and the text it encodes for the values typed into them. */
    private class Form(val screen: Class<out Activity>, val fields: List<Int>, val text: (List<String>) -> String)

    /**
     * Each entry lists field ids in typing order, and text builds the expected decoded content
     * from the values by position. For example, the contact form with values contact/0 and
     * contact/1 must decode to the Contact header, a blank line, then Name: contact/0 and Mobile
     * No: contact/1.
     */
    private val forms = listOf(
        Form(GenerateQR_profile::class.java, listOf(R.id.et_name, R.id.et_job_title, R.id.et_mobile_no, R.id.et_phone_no, R.id.et_email_id, R.id.et_website, R.id.et_address)) { v ->
            "       Profile\n\nName:  ${v[0]}\nJob Title:  ${v[1]}\nMobile No:  ${v[2]}\nPhone No:  ${v[3]}\nEmail ID:  ${v[4]}\nWebsite:  ${v[5]}\nAddress:  ${v[6]}" },
        Form(GenerateQR_businessProfile::class.java, listOf(R.id.et_name, R.id.et_job_title, R.id.et_mobile_no, R.id.et_phone_no, R.id.et_timing, R.id.et_fax_no, R.id.et_email_id, R.id.et_website, R.id.et_address)) { v ->
            "       Business Profile\n\nName:  ${v[0]}\nJob Title:  ${v[1]}\nMobile No:  ${v[2]}\nPhone No:  ${v[3]}\nTiming:  ${v[4]}\nFax No:  ${v[5]}\nEmail ID:  ${v[6]}\nWebsite:  ${v[7]}\nAddress:  ${v[8]}" },
        Form(GenerateQR_contact::class.java, listOf(R.id.et_name, R.id.et_mobile_no)) { v -> "       Contact\n\nName:  ${v[0]}\nMobile No:  ${v[1]}" },
        Form(GenerateQR_companyProfile::class.java, listOf(R.id.et_name, R.id.et_job_title, R.id.et_mobile_no, R.id.et_phone_no, R.id.et_fax_no, R.id.et_email_id, R.id.et_website, R.id.et_address)) { v ->
            "       Company Profile\n\nCompany Name:  ${v[0]}\nService Type:  ${v[1]}\nMobile No:  ${v[2]}\nPhone No:  ${v[3]}\n\nFax No:  ${v[4]}\nEmail ID:  ${v[5]}\nWebsite:  ${v[6]}\nAddress:  ${v[7]}" },
        Form(GenerateQR_message::class.java, listOf(R.id.et_message)) { v -> "       Message\n\n${v[0]}" },
        Form(GenerateQR_mailProfile::class.java, listOf(R.id.et_subject, R.id.et_mail_message)) { v -> "       Contact\n\nName:  ${v[0]}\nMobile No:  ${v[1]}" },
        Form(GenerateQR_textProfile::class.java, listOf(R.id.et_text)) { v -> "       Message\n\n${v[0]}" },
        Form(GenerateQR_websiteProfile::class.java, listOf(R.id.et_website)) { v -> "       Website\n\n${v[0]}" },
    )

    @Before
    fun storage() {
        pictures.mkdirs()
        // clearFileProviderRoots empties FileProvider's static cache, so roots are rebuilt against
        // this test's storage directories.
        clearFileProviderRoots()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * zip pairs fields with values and stops at the shorter list. After the generate tap, idling
     * lets the dialog or toast that the screen posts appear.
     */
    private fun open(form: Form, values: List<String>): Activity {
        val activity = Robolectric.buildActivity(form.screen).setup().get()
        form.fields.zip(values).forEach { (field, value) -> activity.findViewById<EditText>(field).setText(value) }
        activity.findViewById<Button>(R.id.button_generate).performClick()
        idle()
        return activity
    }

    @Test
    fun eachFormShowsSharesAndSavesItsQr() {
        for (form in forms) {
            // Values such as profile/0 are built from the class name after the first underscore
            // plus the field index. Every field gets a distinct value, so a field written to the
            // wrong place shows up in the decoded text.
            val values = form.fields.indices.map { "${form.screen.simpleName.substringAfter('_')}/$it" }
            val activity = open(form, values)
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            val preview = dialog.findViewById<ImageView>(R.id.iv_qrcodePreview)
            // The class name is the assertion message, so a failure names the form that failed.
            assertEquals(form.screen.simpleName, form.text(values), decode((preview.drawable as BitmapDrawable).bitmap))

            dialog.findViewById<Button>(R.id.iv_share).performClick()
            // nextStartedActivity takes the chooser intent that the share tap started.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("image/png", send.type)
            val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals(activity.packageName + ".fileprovider", image.authority)
            // The URI's last path segment must name a non-empty file in the external cache
            // directory.
            assertTrue(File(activity.externalCacheDir, image.lastPathSegment!!).length() > 0)

            dialog.findViewById<Button>(R.id.btn_save).performClick()
            // The saved file is named after the first value with '/' replaced by '_', so profile/0
            // becomes profile_0.jpg. Saving must also dismiss the dialog.
            assertTrue(File(pictures, values[0].replace('/', '_') + ".jpg").length() > 0)
            assertTrue(!dialog.isShowing)
        }
    }

    @Test
    fun emptyFormsOnlyToast() {
        // Toasts add up across the loop, so after the form at index i exactly i + 1 have been
        // shown, one per empty form.
        for ((shown, form) in forms.withIndex()) {
            open(form, form.fields.map { "" })
            assertEquals(shown + 1, ShadowToast.shownToastCount())
            assertEquals("Please enter something to generate a QR", ShadowToast.getTextOfLatestToast())
            // No dialog may have been shown for any form.
            assertEquals(0, ShadowDialog.getShownDialogs().size)
        }
    }

    @Test
    fun failedSaveIsToasted() {
        // With Pictures deleted, saving must fail. The profile, company profile and mail profile
        // forms must each show the failure toast.
        pictures.deleteRecursively()
        for (form in listOf(forms[0], forms[3], forms[5])) {
            open(form, form.fields.map { "x" })
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_save).performClick()
            assertEquals(form.screen.simpleName, "Not works", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun formGoesOnWhenNoAdFills() {
        // Switches on every ad flag the profile form reads and gives non-empty unit ids; under
        // Robolectric no ad is loaded.
        Common.fb_ads = true; Common.admob_ads = true
        Common.admob_banner_profile = true; Common.fb_inter_profile = true; Common.admob_inter_profile = true
        Common.fb_inter_id = "fb"
        Common.admob_inter_id = "inter"
        Common.admob_banner_id = "banner"
        try {
            val activity = open(forms[0], forms[0].fields.map { "x" })
            // The banner area is hidden and the QR dialog is still shown, so the form carries on
            // without an ad.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.banner_Area).visibility)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            Common.fb_inter_id = ""
            Common.admob_inter_id = ""
            Common.admob_banner_id = ""
        }
    }

    @Test
    fun generateQrSavesTappedCode() {
        // This screen draws the code straight into an ImageView instead of a dialog.
        val activity = Robolectric.buildActivity(GenerateQR::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editText).setText("example.com/hello")
        activity.findViewById<Button>(R.id.generate).performClick()
        val image = activity.findViewById<ImageView>(R.id.imageView)
        assertNotNull(image.drawable)
        assertEquals("example.com/hello", decode((image.drawable as BitmapDrawable).bitmap))
        // Tapping the image opens an AlertDialog whose positive button saves. Idling lets the save
        // run, and the file name is the text with '/' replaced by '_'.
        image.performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(File(pictures, "example.com_hello.jpg").length() > 0)
    }

    @Test
    fun biosListAndCopy() {
        val activity = Robolectric.buildActivity(WhatBiosActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Children exist only after measure and layout, which getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue(list.adapter!!.itemCount > 50)
        assertEquals("Some people meet for a short time But they remember us for lifetime.",
            list.getChildAt(0).findViewById<TextView>(R.id.quoteTv).text.toString())
        val row = list.getChildAt(2)
        // Copying the third row (index 2) must put that row's quote on the clipboard and show the
        // copy toast.
        row.findViewById<ImageView>(R.id.copyBtn).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(row.findViewById<TextView>(R.id.quoteTv).text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Text Copied to ClipBoard", ShadowToast.getTextOfLatestToast())
    }
}

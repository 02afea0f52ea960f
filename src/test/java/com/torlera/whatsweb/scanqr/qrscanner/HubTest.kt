/*
 * Tests navigation from the main hub, the status saver's permission dialog, the plans screen with
 * no billing store, the exit screen and the direct-chat screen. click works as in GenTest: it
 * returns the intent the tap started, or null. pick runs the country picker for real and feeds its
 * result back into the direct-chat screen. send types a number and taps send, so the chat intent
 * built by ScreenClickListener can be checked digit by digit.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hsalf.smilerating.SmileRating
import com.torlera.whatsweb.scanqr.qrscanner.activity.ExitMainActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.LoadingScreen
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.StatusSaverActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.WebViewActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.WelcomeScreen
import com.torlera.whatsweb.scanqr.qrscanner.activity.WhatBiosActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.WhatsDirectScreen
import org.junit.Assert.assertEquals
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
import countries.Country
import countries.CountryData
import java.util.Locale

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class HubTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A null intent lets Robolectric build a default launch intent.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(c, intent).setup().get().also { idle() }

    /** Taps the view and gives the screen it started (null: none). */
    private fun Activity.click(id: Int): Intent? {
        shadowOf(this).clearNextStartedActivities()
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun hubButtonsOpenTheirScreensAndBackOpensExit() {
        // Granting storage access first makes the status saver button open its screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val hub = open(MainActivity::class.java)
        // The scanner opens through LoadingScreen, with "next" set to "scanner".
        val scanner = hub.click(R.id.btnOpenScanner)!!
        assertEquals(LoadingScreen::class.java.name, scanner.component!!.className)
        assertEquals("scanner", scanner.getStringExtra("next"))
        mapOf(
            R.id.btnOpenWhatsWeb to WebViewActivity::class.java,
            R.id.btnOpenStatusSaver to StatusSaverActivity::class.java,
            R.id.btnOpenDirectChat to WhatsDirectScreen::class.java,
            R.id.btnOpenWhatBios to WhatBiosActivity::class.java,
            R.id.btnOpenInApp to WelcomeScreen::class.java,
        ).forEach { (id, screen) -> assertEquals(screen.name, hub.click(id)!!.component!!.className) }
        hub.onBackPressed()
        assertEquals(ExitMainActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun statusSaverWithoutStoragePermissionAsksFirstAndLaterStillOpensIt() {
        val hub = open(MainActivity::class.java)
        // Without storage permission the tap starts nothing and shows an AlertDialog. Its negative
        // button still opens the status saver.
        assertNull(hub.click(R.id.btnOpenStatusSaver))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(StatusSaverActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun plansWithoutStoreSayTryAgainAndNextReturnsToHub() {
        val plans = open(WelcomeScreen::class.java)
        // The toast shadow is reset on each pass, so the toast checked belongs to the button just
        // tapped; with no store connected, each plan starts nothing.
        for (id in listOf(R.id.lifetime, R.id.week1, R.id.week4, R.id.month3)) {
            ShadowToast.reset()
            assertNull(plans.click(id))
            assertEquals("Try again in moment.", ShadowToast.getTextOfLatestToast())
        }
        // Next returns to the hub and finishes the plans screen.
        assertEquals(MainActivity::class.java.name, plans.click(R.id.nextBtn)!!.component!!.className)
        assertTrue(plans.isFinishing)
    }

    @Test
    fun exitRatingAndButtons() {
        val exit = open(ExitMainActivity::class.java)
        val smileys = exit.findViewById<SmileRating>(R.id.smileyRating)
        // GREAT opens the store page for this package. BAD opens a chooser around a mailto intent
        // with a fixed subject and body.
        smileys.getChildAt(SmileRating.GREAT).performClick()
        val store = shadowOf(exit).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.packageName, store.dataString)
        smileys.getChildAt(SmileRating.BAD).performClick()
        val mail = shadowOf(exit).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:?subject=Feedback&body=Torlera&to=feedback@example.com", mail.dataString)

        // Primary goes to the hub and finishes; secondary finishes without starting anything; back
        // goes to the hub and finishes. Each case uses a fresh screen because the previous one is
        // finishing.
        assertEquals(MainActivity::class.java.name, exit.click(R.id.primaryButton)!!.component!!.className)
        assertTrue(exit.isFinishing)
        val other = open(ExitMainActivity::class.java)
        assertNull(other.click(R.id.secondaryButton))
        assertTrue(other.isFinishing)
        val third = open(ExitMainActivity::class.java)
        third.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(third).nextStartedActivity.component!!.className)
        assertTrue(third.isFinishing)
    }

    /** Opens the picker from the country row, taps the country's row there, hands its answer back. */
    private fun pick(screen: WhatsDirectScreen, code: String) {
        screen.findViewById<View>(R.id.selectCountry).performClick()
        // The country row launches the picker for a result, so the intent comes from the
        // for-result queue.
        val launched = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(CountrySelectorActivity::class.java.name, launched.component!!.className)
        val picker = open(CountrySelectorActivity::class.java, launched)
        val list = picker.binding.countryList
        // The row index is the country's position in CountryData.countries, which matches the
        // adapter only while the list is unfiltered.
        val row = CountryData.countries.indexOfFirst { it.countryCode == code }
        // Scrolling before layout makes a possibly distant row get a view holder.
        list.scrollToPosition(row)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // receiveResult passes the picker's result code and intent to the screen's result
        // handling.
        shadowOf(screen).receiveResult(launched, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun send(screen: WhatsDirectScreen, number: String): Intent? {
        screen.findViewById<EditText>(R.id.numberEntry).setText(number)
        return screen.click(R.id.send)
    }

    @Test
    fun directChatSendsToPickedCountryAndNumber() {
        val screen = open(WhatsDirectScreen::class.java)
        // India's code shows as +91. Sending 98765 43210 keeps only the digits, giving 9876543210,
        // and the code gives 91, so phone is 919876543210. The empty message encodes to nothing.
        pick(screen, "IN")
        assertEquals("+91", screen.findViewById<TextView>(R.id.isdCode).text.toString())
        val chat = send(screen, "98765 43210")!!
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=", chat.dataString)
        // With GB picked, the code digits 44 plus 7700900123 give 447700900123, and Uri.encode
        // turns "hi there" into hi%20there.
        pick(screen, "GB")
        screen.findViewById<EditText>(R.id.text).setText("hi there")
        assertEquals("https://api.whatsapp.com/send?phone=447700900123&text=hi%20there", send(screen, "7700900123")!!.dataString)
        // An empty number starts nothing and shows the enter_number toast.
        assertNull(send(screen, ""))
        assertEquals(screen.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun countryRowOpensPickerAlsoWhenDeviceRegionMatchesNone() {
        val before = Locale.getDefault()
        // A locale with an empty region matches no country code. selectedCountry stays null and
        // the picker gets no "default" extra.
        Locale.setDefault(Locale("en", ""))
        try {
            val screen = open(WhatsDirectScreen::class.java)
            assertNull(screen.selectedCountry)
            screen.findViewById<View>(R.id.selectCountry).performClick()
            val picker = shadowOf(screen).nextStartedActivityForResult.intent
            assertEquals(CountrySelectorActivity::class.java.name, picker.component!!.className)
            assertNull(picker.getParcelableExtra<Country>("default"))
        } finally {
            // The original locale is restored even if an assertion fails.
            Locale.setDefault(before)
        }
    }

    @Test
    fun directChatPremiumCoinsAndBack() {
        val screen = open(WhatsDirectScreen::class.java)
        // Premium opens the plans screen and the coins row opens RewardActivity. Back ends on
        // MainActivity and finishes the screen.
        assertEquals(InAppActivityNew::class.java.name, screen.click(R.id.premium_btn)!!.component!!.className)
        assertEquals(RewardActivity::class.java.name, screen.click(R.id.coinsLayoutUniversal)!!.component!!.className)
        assertEquals(MainActivity::class.java.name, screen.click(R.id.btnBack)!!.component!!.className)
        assertTrue(screen.isFinishing)
    }
}

/*
 * Tests the multi-account web client: how Wtscan1 sets up its WebView and JavaScript bridges,
 * phone login, country picking, drawer navigation, the downloads folder, logout, and the
 * coin-gated account slots listed by WtscanAccountsList. The screens share state through the
 * "rewards" SharedPreferences, which hold the coin balance under "reward" and a login flag per
 * slot. They also share static fields: the ones reset in reset() and the ones tests set
 * themselves, such as BillingHelper.isPurchased and App.referralData. Calling web() or accounts()
 * a second time builds a new activity, which is how the tests check what was stored.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import config.AppConfig
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.activity.PrivacyPolicyView
import com.torlera.whatsweb.scanqr.qrscanner.activity.ReferralActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.DownloadsActivity
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan1
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan2
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan5
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.WtscanAccountsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import premium.BillingHelper
import utils.PermissionsHandler
import countries.CountryData
import web.DownloadBridge
import web.WtscanChromeClient
import web.WtscanWebViewClient

@RunWith(RobolectricTestRunner::class)
class WebTest {
    /**
     * The same prefs file the activities read and write, so tests can seed balances and check
     * flags directly.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rewards", 0)

    @Before
    fun reset() {
        // These statics outlive a single test, so they are put back before each one; no test
        // starts with permissions granted or coins already deducted.
        App.coinsDeducted = false
        PermissionsHandler.permissionsGranted = false
        clearFileProviderRoots()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun web(): Wtscan1 = Robolectric.buildActivity(Wtscan1::class.java).setup().get()

    /**
     * The optional intent carries extras such as userLoginExtra2 into the list.
     */
    private fun accounts(intent: Intent? = null): WtscanAccountsList =
        Robolectric.buildActivity(WtscanAccountsList::class.java, intent).setup().get()

    private fun started(activity: android.app.Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * For the app's custom dialogs, whose buttons are found by view id rather than as AlertDialog
     * buttons.
     */
    private fun dialogButton(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<Button>(id).performClick()
        idle()
    }

    @Test
    fun webClientLoadsThePageWithItsSettingsAndBridges() {
        val activity = web()
        val page = shadowOf(activity.webView)
        // Setup must load the web client page with a Windows desktop user agent, JavaScript and
        // DOM storage on.
        assertTrue(page.lastLoadedUrl.startsWith("https://web.whatsapp.com/"))
        assertTrue(activity.webView.settings.userAgentString.contains("Windows NT 10.0"))
        assertTrue(activity.webView.settings.javaScriptEnabled && activity.webView.settings.domStorageEnabled)
        // The activity itself is the "AndroidBridge" object, so calls from the page such as
        // chatListFound() land on activity methods.
        assertSame(activity, page.getJavascriptInterface("AndroidBridge"))
        assertTrue(page.getJavascriptInterface("Downloader") is DownloadBridge)
        assertTrue(page.webChromeClient is WtscanChromeClient)

        // A loaded page gets the viewport stylesheet and the login-state script.
        assertTrue(page.webViewClient is WtscanWebViewClient)
        // Robolectric's WebView loads no real page, so onPageFinished is called by hand to trigger
        // the page injections.
        page.webViewClient.onPageFinished(activity.webView, page.lastLoadedUrl)
        idle()
        // The stylesheet is injected through loadUrl with a javascript: URL that decodes it via
        // window.atob, while the login-state script goes through evaluateJavascript.
        assertTrue(page.lastLoadedUrl.contains("window.atob"))
        assertTrue(page.lastEvaluatedJavascript.contains("AndroidBridge.chatListFound()"))

        // The page reports the chat list: account 1 is linked.
        activity.chatListFound()
        assertTrue(prefs.getBoolean("isUserLoggedIn", false))
        activity.qrCodeFound()
        assertFalse(prefs.getBoolean("isUserLoggedIn", true))
    }

    @Test
    fun phoneLoginAcceptsOnlyAValidNumberForTheCountry() {
        val activity = web()
        val content = activity.binding.contentMain
        content.btnPhoneLogin.performClick()
        assertEquals(View.VISIBLE, content.loginWithNumberOverlay.visibility)
        assertEquals("+1", content.countryCode.text.toString()) // the device locale's country

        // A number too short for the country must show invalidNumberText and leave loginWithPhone
        // false.
        content.phoneNumberInput.setText("12345")
        content.btnLoginWithNumber.performClick()
        assertEquals(View.VISIBLE, content.invalidNumberText.visibility)
        assertFalse(activity.loginWithPhone)

        // A valid number is joined to the country code, "+1" plus "2015550123" giving
        // "+12015550123", and turns on the login progress.
        content.phoneNumberInput.setText("2015550123")
        content.btnLoginWithNumber.performClick()
        assertEquals(View.INVISIBLE, content.invalidNumberText.visibility)
        assertEquals("+12015550123", activity.phoneNumberText)
        assertTrue(activity.loginWithPhone)
        assertEquals(View.VISIBLE, content.loginProgress.visibility)

        // The reloaded page gets the login steps with the number.
        val page = shadowOf(activity.webView)
        // The next page load must run the phone login steps, which report back through
        // loginWithPhoneClicked.
        page.webViewClient.onPageFinished(activity.webView, page.lastLoadedUrl)
        idle()
        assertTrue(page.lastEvaluatedJavascript.contains("AndroidBridge.loginWithPhoneClicked()"))
    }

    @Test
    fun countrySelectorPicksAnotherCountry() {
        val activity = web()
        val content = activity.binding.contentMain
        content.btnPhoneLogin.performClick()
        content.countrySelector.performClick()
        // The picker is started for a result, so the test builds it from that very intent.
        val launched = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(CountrySelectorActivity::class.java, launched).setup().get()
        picker.onCountrySelected(CountryData.countries.indexOfFirst { it.countryCode == "GB" })
        // Passes the picker's result code and intent back to Wtscan1's onActivityResult, as the
        // framework would.
        shadowOf(activity).receiveResult(launched, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+44", content.countryCode.text.toString())
        assertEquals("GB", activity.selectedCountry!!.countryCode)
    }

    @Test
    fun specialModeSwitchKeepsItsLastState() {
        val activity = web()
        // Switching on and then off must leave the stored state off for the next instance.
        activity.switchSpecialMode.isChecked = true
        activity.switchSpecialMode.isChecked = false
        assertFalse(web().switchSpecialMode.isChecked)
    }

    @Test
    fun keyboardToggleIsKept() {
        val activity = web()
        // The keyboard starts blocked; one click stores keyboardEnabled and unblocks it, and a new
        // instance must not block it again.
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, activity.mainLayoutView.descendantFocusability)
        activity.btnKeyboard.performClick()
        assertTrue(prefs.getBoolean("keyboardEnabled", false))
        assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, activity.mainLayoutView.descendantFocusability)
        assertTrue(web().mainLayoutView.descendantFocusability != ViewGroup.FOCUS_BLOCK_DESCENDANTS)
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val activity = web()
        val nav = activity.binding.navView
        assertSame(activity.userIdView, nav.getHeaderView(0).findViewById(R.id.userIdText))
        // performIdentifierAction runs the drawer's item handler as a tap would, and the started
        // intent is then taken off the queue.
        fun pick(id: Int): Intent {
            nav.menu.performIdentifierAction(id, 0)
            return started(activity)
        }

        // the configured referral: a friend's code credits the configured reward
        val referral = Robolectric.buildActivity(ReferralActivity::class.java, pick(R.id.nav_referral)).setup().get()
        // Submitting the code "5678" must credit the configured reward, shown as "$1.00".
        referral.otpView.setText("5678")
        referral.submitButton.performClick()
        assertEquals("$1.00", referral.remainingMoneyView.text.toString())
        // With no referral data, the referral item opens InAppActivityNew with noValues set
        // instead.
        App.referralData = null
        val paywall = pick(R.id.nav_referral)
        assertEquals(InAppActivityNew::class.java.name, paywall.component!!.className)
        assertTrue(paywall.getBooleanExtra("noValues", false))
        assertEquals(PrivacyPolicyView::class.java.name, pick(R.id.nav_privacyPolicy).component!!.className)
        // The flag lets nav_savedFiles open a chooser, whose inner intent points at the Downloads
        // collection.
        PermissionsHandler.permissionsGranted = true
        val chooser = pick(R.id.nav_savedFiles)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val folder = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL), folder.data)
        val sdk = Build.VERSION.SDK_INT
        // as on a device, the public Download folder lies on external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        // SDK_INT is a static final, so it is set through reflection and restored in finally, or
        // the value would reach later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28) // Android 9: no file:// URI may leave
        try {
            val older = pick(R.id.nav_savedFiles).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // On Android 9 the folder must still go out as a content Uri with read permission
            // granted.
            assertEquals("content", older.data!!.scheme)
            assertTrue(older.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun downloadsScreenOpensTheDownloadsFolder() {
        val activity = web()
        activity.binding.contentMain.btnDownloads.performClick()
        val downloads = Robolectric.buildActivity(DownloadsActivity::class.java, started(activity)).setup().get()
        // Set after DownloadsActivity is built, so only the folder button sees permissions as
        // granted.
        PermissionsHandler.permissionsGranted = true
        downloads.binding.openFolderButton.performClick()
        assertEquals(Intent.ACTION_CHOOSER, started(downloads).action)
    }

    @Test
    fun logOutClearsThePageStorageAndReloads() {
        val activity = web()
        // Loading about:blank first means a web client URL afterwards can only come from the
        // logout reload.
        activity.webView.loadUrl("about:blank")
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_logout, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        dialogButton(R.id.btn_dialog_cancel) // "log out"
        assertTrue(shadowOf(activity.webView).lastLoadedUrl.startsWith("https://web.whatsapp.com/"))
        // Logging out must reset logOut1 to 0.
        assertEquals(0, prefs.getInt("logOut1", -1))
    }

    @Test
    fun openingWtscan1NeverLeavesANegativeBalance() {
        // 4 coins is below the 5 that slot two costs in the tests below, so opening Wtscan1 must
        // leave the balance at 4.
        prefs.edit().putInt("reward", 4).putBoolean("deductCoins", true).commit()
        web()
        assertEquals(4, prefs.getInt("reward", 0))
    }

    @Test
    fun accountsListShowsSlotsAndChargesSlotTwoOnce() {
        prefs.edit().putBoolean("isUserLoggedIn", true).putInt("reward", 30).commit()
        val list = accounts()
        assertEquals("Linked", list.binding.tvLoginStatus1.text.toString())
        assertEquals("Unlinked", list.binding.tvLoginStatus2.text.toString())
        assertEquals("30", list.binding.currentCoins.text.toString())

        // The first opening of slot two asks to spend coins; confirming starts Wtscan2 and takes
        // 5, from 30 to 25.
        list.binding.btnAccountTwo.performClick()
        dialogButton(R.id.btn_dialog_ok) // "use coins"
        assertEquals(Wtscan2::class.java.name, started(list).component!!.className)
        assertEquals(25, prefs.getInt("reward", 0))

        // A second opening in the same run goes straight to Wtscan2 and charges nothing more.
        val again = accounts()
        again.binding.btnAccountTwo.performClick()
        assertEquals(Wtscan2::class.java.name, started(again).component!!.className)
        assertEquals(25, prefs.getInt("reward", 0))

        // Slot five starts Wtscan5 with no dialog answered.
        again.binding.btnAccountFive.performClick()
        assertEquals(Wtscan5::class.java.name, started(again).component!!.className)
    }

    @Test
    fun withFewerThanFiveCoinsTheRewardsScreenOpens() {
        prefs.edit().putBoolean("isUserLoggedIn", true).putInt("reward", 3).commit()
        val list = accounts()
        // With 3 coins, confirming must open RewardActivity instead and leave the balance at 3.
        list.binding.btnAccountTwo.performClick()
        dialogButton(R.id.btn_dialog_ok)
        assertEquals(RewardActivity::class.java.name, started(list).component!!.className)
        assertEquals(3, prefs.getInt("reward", 0))
        // account 1 opens without coins
        list.binding.btnAccountOne.performClick()
        assertEquals(Wtscan1::class.java.name, started(list).component!!.className)
        assertTrue(list.isFinishing)
    }

    @Test
    fun aPlanOfTheNewerPaywallIsPremiumAndOpensSlotsWithoutCoins() {
        prefs.edit().putBoolean("isUserLoggedIn", true).commit()
        // isPurchased makes AppConfig.isPremium true, so slot two opens with no dialog and
        // "reward" is never written; finally clears the static for later tests.
        BillingHelper.isPurchased = true
        try {
            assertTrue(AppConfig.isPremium)
            val list = accounts()
            list.binding.btnAccountTwo.performClick()
            assertEquals(Wtscan2::class.java.name, started(list).component!!.className)
            assertFalse(prefs.contains("reward"))
        } finally {
            BillingHelper.isPurchased = false
        }
    }

    @Test
    fun slotTwoKeepsItsOwnLoginAndTellsTheList() {
        val account2 = Robolectric.buildActivity(Wtscan2::class.java).setup().get()
        // Wtscan2 records its login under isUserLoggedIn2 and leaves slot 1's flag unwritten.
        account2.chatListFound()
        assertTrue(prefs.getBoolean("isUserLoggedIn2", false))
        assertFalse(prefs.contains("isUserLoggedIn"))
        account2.binding.contentMain.btnAccounts.performClick()
        val toList = started(account2)
        assertEquals("userIsLoggedIn", toList.getStringExtra("userLoginExtra2"))
        // With the pref removed, the list can only show slot 2 as "Linked" from the extra passed
        // in the intent.
        prefs.edit().remove("isUserLoggedIn2").commit()
        assertEquals("Linked", accounts(toList).binding.tvLoginStatus2.text.toString())
    }
}

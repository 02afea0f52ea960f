/*
 * Hosts one account slot's web messaging page in a WebView and surrounds it with a drawer, a panel
 * of extra buttons, a phone-number login overlay and ads. onCreate binds the views and applies the
 * stored keyboard and special-mode settings. It then deducts coins once per process, attaches the
 * download listener, two JavaScript bridges and the web.* clients to the WebView, and loads the
 * page through loadWhatsWeb, which every reload path also uses. The page reports back through the
 * @JavascriptInterface methods exposed as "AndroidBridge": chatListFound marks the slot logged in
 * and schedules closeLoginOverlay, and qrCodeFound clears that state. Per-slot state lives in the
 * "rewards" preferences under keys derived from account, while flags such as handlerStopped,
 * exitPending and resumeLoginFlag carry the login flow across onPause and onResume.
 */
package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.torlera.whatsweb.scanqr.qrscanner.activity.ShareHelper
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import ads.AdManager
import ads.BannerAdLoader
import ads.NativeAdLoader

import billing.PurchaseState

import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.common.util.DeviceProperties
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.PrivacyPolicyView
import com.torlera.whatsweb.scanqr.qrscanner.activity.ReferralActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity

import countries.Country
import countries.CountryData

import databinding.ActivityWtscanMain2Binding
import databinding.NavHeaderMainBinding as NavHeaderBinding

import java.io.InputStream
import java.util.Locale
import java.util.Objects
import java.util.Random
import java.util.Scanner

import listener.LoginStepListener

import prefs.PreferenceStore

import util.ControlsState
import util.StartupChecks
import utils.PermissionsHandler

import viewmodel.WtscanViewModel

import web.DownloadBridge
import web.WtscanChromeClient
import web.WtscanDownloadListener
import web.WtscanWebViewClient

/**
 * The activity is its own drawer item listener, its own LoginStepListener (onPhoneLoginStep) and
 * the ActivityResultCallback for countryPicker, which is why `this` is passed when countryPicker
 * is registered.
 */
open class Wtscan1 : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, LoginStepListener,
    ActivityResultCallback<ActivityResult> {

    companion object {
        @JvmField
        var accountsListEnabled: Boolean = false

        @JvmField
        var isPremium: Boolean = false

        @JvmField
        var runStartupChecks: Boolean = false

        /**
         * Stays null until loadSpecialModePrefs reads the slot's stored value; that method
         * dereferences it with !! right after assigning it, so it is never null at that point.
         */
        @JvmField
        var specialModeEnabled: Boolean? = null

        @JvmField
        var extraButtonsVisible: Boolean = false

        @JvmField
        var isFromScanner: Boolean = false

        @JvmField
        var isQrUser: Boolean = false

        @JvmField
        var openDownloadsOnResume: Boolean = false

        @JvmField
        var showNativeAd: Boolean = false

        /**
         * Camera and microphone together, the pair a page asking for video needs.
         */
        @JvmField
        val cameraPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )

        /**
         * Each code has its own branch in onRequestPermissionsResult; the web.* clients ask with them.
         */
        const val REQUEST_CAMERA_CAPTURE: Int = 201
        const val REQUEST_MICROPHONE_CAPTURE: Int = 202
        const val REQUEST_VIDEO_CAPTURE: Int = 203
        const val REQUEST_WRITE_STORAGE: Int = 204

        init {
            Locale.getDefault().language
        }

        /**
         * The region is the default region libphonenumber uses for a number typed without a
         * leading '+', so "region" decides how local digits are read. Any exception from parse,
         * including null or unparsable input, leaves valid false, so the method returns false
         * rather than throwing.
         */
        @JvmStatic
        fun isPhoneNumberValid(number: String?, region: String?): Boolean {
            val phoneUtil = PhoneNumberUtil.getInstance()
            var valid = false
            try {
                valid = phoneUtil.isValidNumber(phoneUtil.parse(number, region))
            } catch (e: Exception) {
                // invalid input counts as an invalid number
            }
            return valid
        }
    }

    val logTag = "WtScan1Logs"

    /** This screen's account slot: Wtscan2-6 are this screen for slots 2-6. */
    open val account: Int = 1

    // The slot's own keys in "rewards" (slot 1 keeps the plain ones).
    val loggedInKey get() = if (account == 1) "isUserLoggedIn" else "isUserLoggedIn$account"
    val specialModeKey get() = if (account == 1) "switchSpecialMode" else "switchSpecialMode$account"
    val deductCoinsKey get() = if (account == 1) "deductCoins" else "deductCoinsAcc$account"
    val logOutKey get() = "logOut$account"

    lateinit var binding: ActivityWtscanMain2Binding
    lateinit var viewModel: WtscanViewModel
    var skipLoginCheck: Boolean = false
    lateinit var navHeaderBinding: NavHeaderBinding
    lateinit var webView: WebView
    lateinit var permissionsHandler: PermissionsHandler
    lateinit var mainLayoutView: FrameLayout
    /**
     * Set true by chatListFound, qrCodeFound, onBackPressed, onPause and onDestroy, and reset to
     * false only in onResume.
     */
    var stopRequested: Boolean = false
    lateinit var btnKeyboard: FloatingActionButton
    /**
     * Follows the last state passed to setLoginWithNumberState and is cleared by stopHandlerNow.
     */
    var handlerRunning: Boolean = false
    lateinit var btnDrawer: FloatingActionButton
    /**
     * phoneNumberPasted and nextClicked are set as a pair by the page callbacks: each callback
     * sets one and clears the other.
     */
    private var phoneNumberPasted = false
    lateinit var extraButtonsLayout: ConstraintLayout
    var nextClicked = false
    lateinit var switchSpecialMode: SwitchCompat
    lateinit var topBar: ConstraintLayout
    lateinit var sharePreferences: PreferenceStore
    /**
     * Mirrors the "keyboardEnabled" preference; setKeyboardEnabled writes both on every call.
     */
    var keyboardEnabled: Boolean = false
    var darkMode: Boolean = false
    /**
     * Pending answer for the page's file chooser; resultLauncher delivers a value once and then
     * nulls it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The WebView permission request waiting on a runtime permission dialog.
     * onRequestPermissionsResult grants or denies it and then sets it to null for every request
     * code.
     */
    var permissionRequest: PermissionRequest? = null
    /**
     * Held while the storage permission dialog is open; the REQUEST_WRITE_STORAGE branch consumes
     * it on grant and clears it on either outcome.
     */
    var pendingDownloadUrl: String? = null
    lateinit var redDotShimmer: ShimmerFrameLayout
    lateinit var redDot: TextView
    /**
     * Delay in milliseconds (30 s) between chatListFound and the closeLoginOverlay call it
     * schedules.
     */
    val timeoutMs = 30000
    var userIdView: TextView? = null
    var extraButtonsHidden: Boolean = false
    var isPhoneLinked: Boolean = false
    var hasAccount = false

    var slideInTopAnim: Animation? = null
    var slideOutTopAnim: Animation? = null

    var overlayEnterAnim: Animation? = null
    var overlayExitAnim: Animation? = null

    /**
     * Persisted under "LoginWithPhone" by setLoginWithPhone. closeLoginOverlay does nothing while
     * it is false, and injectViewportCss picks viewport_number.css while it is true.
     */
    @JvmField
    var loginWithPhone: Boolean = false
    /**
     * Main-looper handler that closeLoginOverlay uses for its delayed reset.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var loginRetryCount = 0
    var phoneNumberText: String = ""
    var phoneButtonClicked: Boolean = false
    /**
     * Decides two timings: while false, closeLoginOverlay waits delayMs before resetting and
     * setLoginWithNumberState(false) calls stopHandlerNow. setLoginWithPhone(true) and onResume
     * clear it.
     */
    var handlerStopped: Boolean = false

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it starts, which registerForActivityResult requires. Results arrive in
     * onActivityResult(ActivityResult) because the activity is the callback; onDestroy unregisters
     * it.
     */
    val countryPicker =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
            this
        )

    /**
     * Null until a country is set; while it is null, setupLoginUi tries to match the device
     * locale.
     */
    var selectedCountry: Country? = null
    var loginOverlayShown = false
    /**
     * True from setLoginWithPhone(true) until chatListFound or setLoginWithPhone(false). Only
     * while it is true does setLoginWithPhone(false) uncheck the switch, and only then does
     * onPhoneLoginStep cancel the phone login when closing the overlay.
     */
    var pendingLoginWithPhone: Boolean = false

    /** UI CONSTANTS **/
    val dimAlpha = 0.5f
    val fullAlpha = 1f

    /**
     * Set and cleared by setOverlayAlpha; while true, onPhoneLoginStep ignores the phone-login
     * button.
     */
    var overlayDimmed: Boolean = false
    /**
     * While true (the login progress view is showing), onBackPressed returns at once and does
     * nothing.
     */
    var phoneOverlayActive: Boolean = false
    /**
     * Set by setLoginWithPhone(true). If the activity pauses while it is still set, onPause turns
     * it into resumeLoginFlag so onResume reopens the login UI. closeLoginOverlay and
     * onBackPressed clear it.
     */
    var exitPending: Boolean = false
    var resumeLoginFlag: Boolean = false
    var overlayExitCommitted = false
    var isPaused: Boolean = false
    var activityResumed: Boolean = true

    /**
     * Launcher for the page's file chooser, with its own lambda, so its results never reach
     * onActivityResult(ActivityResult).
     */
    val resultLauncher =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // The page's file chooser (WtscanChromeClient) gets the picked files, or none.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
            // Nulled so a later result cannot reach a callback that has already been answered; a
            // WebView file chooser callback is meant to receive one value.
            filePathCallback = null
        }

    val handler = Handler(Looper.getMainLooper())
    /**
     * The 1 s wait closeLoginOverlay applies before resetting the login UI.
     */
    val delayMs = 1000L

    /**
     * A callback that does nothing, passed to StartupChecks.run in onCreate.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Wraps a lambda in a named function type; confirmLogout uses it to hand the logout action to
     * showWarningDialog.
     */
    class ActionWrapper(
        private val action: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            action()
        }
    }

    /**
     * Opens DownloadsActivity; the downloads button builds one and invokes it at once.
     */
    class DownloadsLauncher(
        private val wtscan: Wtscan1
    ) : () -> Unit {
        override fun invoke() {
            wtscan.startActivity(
                Intent(wtscan, DownloadsActivity::class.java)
            )
        }
    }

    /**
     * Passed to showWarningDialog by onLoginClicked, so a slot that is already logged in can be
     * sent to the accounts list.
     */
    class AccountsLauncher(
        private val wtscan: Wtscan1
    ) : () -> Unit {
        override fun invoke() {
            wtscan.startActivity(wtscan.accountsListIntent())
        }
    }

    /**
     * The accounts list, told this slot's login state (slot 1's it reads from "rewards" itself).
     */
    fun accountsListIntent(): Intent {
        val intent = Intent(this, WtscanAccountsList::class.java)
        if (account > 1) {
            val loggedIn = getSharedPreferences("rewards", MODE_PRIVATE).getBoolean(loggedInKey, false)
            // For example, account 4 while logged in adds the extra "userLoginExtra4" with the
            // value "userIsLoggedIn".
            intent.putExtra("userLoginExtra$account", if (loggedIn) "userIsLoggedIn" else "userIsLoggedOut")
        }
        return intent
    }

    /**
     * Paints the system bars black, then darkens the page. Where the WebView supports FORCE_DARK,
     * dark mode is forced; with the strategy feature as well, only the page's own dark theme is
     * used. Otherwise a script adds the class 'dark' to the body and swallows any script error.
     */
    fun applyWebViewTheme(mWebView: WebView) {
        window.navigationBarColor = Color.BLACK
        window.statusBarColor = Color.BLACK

        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {

            WebSettingsCompat.setForceDark(mWebView.settings, WebSettingsCompat.FORCE_DARK_ON)

            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {

                WebSettingsCompat.setForceDarkStrategy(mWebView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
            }

        } else {

            mWebView.loadUrl("javascript:(function(){ try {  document.body.classList.add('dark') } catch(err) { }})()")
        }
    }

    /**
     * Does nothing unless a phone login is in progress. While the handler has not been stopped,
     * the buttons are dimmed and the reset waits delayMs (1 s); otherwise it runs at once. Both
     * branches run the same reset steps: they restore the login form, hide the overlay and
     * collapse the extra buttons.
     */
    fun closeLoginOverlay() {
        if (!loginWithPhone) return

        if (!handlerStopped) {
            setOverlayAlpha(true)
            mainHandler.postDelayed({
                exitPending = false
                setPhoneOverlayVisible(false)
                setLoginWithNumberState(false)
                extraButtonsVisible = false
                updateArrowIcon(false)
                hideExtraButtons()
                updateLoadingState(false)
                // Undimming comes last, so onPhoneLoginStep keeps ignoring the button until the
                // reset has finished.
                setOverlayAlpha(false)
            }, delayMs)
        } else {
            exitPending = false
            setPhoneOverlayVisible(false)
            setLoginWithNumberState(false)
            extraButtonsVisible = false
            updateArrowIcon(false)
            hideExtraButtons()
            updateLoadingState(false)
            setOverlayAlpha(false)
        }
    }

    /**
     * In onCreate this runs before the switch listener is attached, so no callback fires. In
     * onResume, a stored value that differs from the switch's state fires the listener: true runs
     * enableSpecialMode and reloads the page, false writes false.
     */
    fun loadSpecialModePrefs() {
        specialModeEnabled = getSharedPreferences("rewards", MODE_PRIVATE).getBoolean(specialModeKey, false)

        switchSpecialMode.isChecked = specialModeEnabled!!
        binding.contentMain.switchSpecialModeMenu.isChecked = specialModeEnabled!!
    }

    /**
     * selectedCountry supplies both the dial code and the parsing region that onLoginClicked uses.
     */
    fun setCountry(country: Country) {
        binding.contentMain.countryFlag.setImageResource(country.flagRes)
        binding.contentMain.countryCode.text = country.isdCode
        selectedCountry = country
    }

    /**
     * Three separate edits record that the special-mode dialog should not show again, turn the
     * slot's special mode on and clear "isSwitchOff". Checking a switch that is already checked
     * fires no change, so a call from the switch's own listener does not loop.
     */
    fun enableSpecialMode() {
        applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            .edit().putBoolean("dontShowDialog", true).apply()
        applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            .edit().putBoolean(specialModeKey, true).apply()
        applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            .edit().putBoolean("isSwitchOff", false).apply()

        switchSpecialMode.isChecked = true
        logAnalyticsEvent("SpecialMode", "SpecialMode")
        loadWhatsWeb()
    }

    /**
     * Without all permissions it only requests them again and shows a toast. When the slot is not
     * linked, the controls are hidden at once and the page reloads. When it is linked, the same
     * hiding runs only from the warning dialog's log-out-labelled button, with no reload.
     */
    fun hideControls() {
        if (PermissionsHandler.permissionsGranted) {
            if (!isPhoneLinked) {
                extraButtonsVisible = false
                updateArrowIcon(false)
                extraButtonsLayout.visibility = View.GONE
                topBar.visibility = View.GONE
                btnDrawer.visibility = View.GONE
                btnKeyboard.visibility = View.GONE
                extraButtonsHidden = true
                ControlsState.visible = false
                loadWhatsWeb()
            } else {
                showWarningDialog(this) {
                    extraButtonsVisible = false
                    updateArrowIcon(false)
                    extraButtonsLayout.visibility = View.GONE
                    topBar.visibility = View.GONE
                    btnDrawer.visibility = View.GONE
                    btnKeyboard.visibility = View.GONE
                    extraButtonsHidden = true
                    ControlsState.visible = false
                }
            }
        } else {
            permissionsHandler.requestPermissions()
            val message = getString(R.string.please_grant_all_permissions)
            runOnUiThread {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A stored "userId" of 0 means no code has been assigned yet. The first time
     * App.referenceCodes is available, a random entry is shown and stored, so every later call
     * shows that same stored code. While the list is still null, a toast is shown and, for
     * non-premium users, App.DataLoader.load() is called.
     */
    fun showReferenceCode() {
        val sharedPreferences = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
        if (sharedPreferences.getInt("userId", 0) == 0) {
            if (App.referenceCodes != null) {
                val random = Random()
                val id = App.referenceCodes!![random.nextInt(App.referenceCodes!!.size)]
                userIdView!!.text = id.toString()
                applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                    .edit()
                    .putInt("userId", id)
                    .apply()
                val message = getString(R.string.your_reference_code_is_ready)
                runOnUiThread {
                    Toast.makeText(
                        this,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                val message = getString(R.string.retrieving_data)
                runOnUiThread {
                    Toast.makeText(
                        this,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                if (!isPremium) App.DataLoader.load()
            }
        } else {
            val id = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                .getInt("userId", 0)
            userIdView!!.text = id.toString()
        }
    }

    /**
     * Collapses the panel and plays the slide-out animation.
     */
    fun hideExtraButtons() {
        extraButtonsLayout.visibility = View.GONE
        extraButtonsLayout.startAnimation(slideOutTopAnim)
    }

    /**
     * The "\\Z" delimiter makes next() return the whole asset as one string, which is then run in
     * the page. Any exception, such as a missing asset, is printed and ignored.
     */
    fun injectScriptAsset(fileName: String) =
        try {
            val scanner = Scanner(
                assets.open(fileName)
            )
            val script = scanner.useDelimiter("\\Z").next()
            scanner.close()
            webView.evaluateJavascript(script, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    /**
     * Chooses the stylesheet: viewport_number.css during a phone login, viewport.css on tablets,
     * viewport_small.css otherwise. The file is read into a buffer sized by available() and
     * Base64-encoded so the CSS can sit inside a quoted JavaScript string. window.atob then
     * decodes it before it is appended to the head.
     */
    fun injectViewportCss(view: WebView) {
        try {
            val assets = view.context?.assets
            val stream: InputStream? = if (loginWithPhone) {
                assets?.open("viewport_number.css")
            } else if (DeviceProperties.isTablet(this)) {
                assets?.open("viewport.css")
            } else {
                assets?.open("viewport_small.css")
            }
            val buffer: ByteArray? = stream?.let { ByteArray(it.available()) }
            stream?.read(buffer)
            stream?.close()
            val encoded = Base64.encodeToString(buffer, Base64.DEFAULT)
            // Adds the stylesheet to the page head
            view.post {
                view.loadUrl(
                    "javascript:(function() {var parent = document.getElementsByTagName('head').item(0);" +
                            "var style = document.createElement('style');style.type = 'text/css';" +
                            "style.innerHTML = window.atob('" + encoded + "');parent.appendChild(style)})()"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The user agent is set before every load so the page always sees a desktop browser; every
     * reload path in the class (buttons, drawer, settings, logout) comes through here. The last
     * path segment is the device's language code.
     */
    fun loadWhatsWeb() {
        webView.settings.userAgentString =
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36"
        webView.loadUrl("https://web.whatsapp.com/\uD83C\uDF10/${Locale.getDefault().language}")
    }

    /**
     * The text goes into a single "message" parameter of the event.
     */
    fun logAnalyticsEvent(eventName: String, message: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("message", message)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * "logOut1" (the slot's logOutKey) == 1 is a one-shot flag, set by the drawer's log out. It is
     * reset to 0 before page storage is cleared and the page reloads, so the wipe happens once per
     * flag set.
     */
    fun restoreWebViewState() {
        // Rebinds webView from the layout by id on each call; onCreate, onResume and the logout
        // action all call this.
        webView = findViewById(R.id.webview)
        if (applicationContext.getSharedPreferences("rewards", MODE_PRIVATE).getInt(logOutKey, 0) == 1) {
            applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                .edit().putInt(logOutKey, 0).apply()
            // Clears the page's localStorage first, then all WebView web storage, then reloads so
            // the page starts without a session.
            webView.loadUrl("javascript:localStorage.clear()")
            WebStorage.getInstance().deleteAllData()
            loadWhatsWeb()
        }
    }

    /**
     * Loads the native ad into the login overlay. While no country is chosen, the country whose
     * code matches the device locale (ignoring case) is selected, and only then does the selector
     * get a click listener that opens the picker with that country as "default"; with no match it
     * gets none here. The listener returns true for every editor action, so all of them are
     * consumed, and only Done submits.
     */
    fun setupLoginUi() {
        NativeAdLoader.loadNativeAd(
            binding.contentMain.nativeAdLayout,
            this,
            binding.contentMain.nativeAdContainer,
            binding.contentMain.nativeAdShimmer
        )
        if (selectedCountry == null) {
            val countryCodeShort = Locale.getDefault().country
            for (country in CountryData.countries) {
                if (countryCodeShort.equals(country.countryCode, true)) {
                    setCountry(country)
                    binding.contentMain.countrySelector.setOnClickListener {
                        countryPicker.launch(Intent(this, CountrySelectorActivity::class.java).putExtra("default", country))
                    }
                }
            }
        }
        binding.contentMain.btnLoginWithNumber.setOnClickListener {
            onLoginClicked()
        }

        binding.contentMain.phoneNumberInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginClicked()
            }
            true
        }
    }

    /**
     * Asks twice: this dialog's Yes opens showWarningDialog, and only that dialog's
     * log-out-labelled button runs onOkayClicked.
     */
    fun confirmLogout(onOkayClicked: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle("Do you want to log out?")
            .setMessage("When logging out, you will need to scan the QR code again with your phone to connect Whatsapp Web.")
            .setPositiveButton("Yes") { _, _ ->
                showWarningDialog(this, ActionWrapper(onOkayClicked))
            }
            .setNegativeButton("No") { _, _ ->
            }
            .show()
    }

    /**
     * Input of one character or fewer is rejected with a toast. For a slot that is not logged in,
     * the number is checked against the selected country's region; a valid number shows an ad, and
     * then phoneNumberText becomes the dial code directly followed by the typed digits, and the
     * phone login starts. A slot that is already logged in gets an ad and then the warning dialog.
     */
    fun onLoginClicked() {
        val isLoggedIn = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .getBoolean(loggedInKey, false)

        if (binding.contentMain.phoneNumberInput.length() <= 1) {
            Toast.makeText(
                this,
                getString(R.string.enter_number_warn),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (!isLoggedIn) {
            binding.contentMain.invalidNumberText.visibility = View.INVISIBLE

            val typedNumber = binding.contentMain.phoneNumberInput.text.toString()
            val dialCode = selectedCountry?.isdCode
            val countryCode = selectedCountry?.countryCode

            if (isPhoneNumberValid(typedNumber, countryCode)) {

                AdManager.showAd(this) {
                    phoneNumberText = dialCode + typedNumber
                    setLoginWithPhone(true)
                }

            } else {
                // The warning was hidden above, so it shows only for the latest failed attempt.
                binding.contentMain.invalidNumberText.visibility = View.VISIBLE
            }

        } else {
            AdManager.showAd(this) {
                showWarningDialog(this, AccountsLauncher(this))
            }
        }
    }

    fun hideRedDot() {
        redDot.visibility = View.GONE
        redDotShimmer.visibility = View.GONE
        redDotShimmer.stopShimmer()
        redDotShimmer.hideShimmer()
    }

    /**
     * Persists the mode and always reloads the page, so the next load sees the new value. Turning
     * it on resets the retry and click state, shows the progress view and checks the switch.
     * Turning it off unchecks the switch only if a phone login was still pending.
     */
    fun setLoginWithPhone(value: Boolean) {
        loginWithPhone = value
        sharePreferences.putBoolean("LoginWithPhone", value)

        if (loginWithPhone) {
            exitPending = true
            phoneButtonClicked = false
            handlerStopped = false

            loginRetryCount = 0

            setPhoneOverlayVisible(true)

            pendingLoginWithPhone = true
            binding.contentMain.switchLoginWithPhone.isChecked = true
        } else {
            if (pendingLoginWithPhone) {
                pendingLoginWithPhone = false
                phoneButtonClicked = false

                binding.contentMain.switchLoginWithPhone.isChecked = false
            }
        }

        loadWhatsWeb()
    }

    /**
     * Nothing is stored when there is no action bar; onResume reads the stored value with a
     * default of true.
     */
    fun setAppBarEnabled(enabled: Boolean) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (enabled) {
                actionBar.show()
            } else {
                actionBar.hide()
            }
            sharePreferences.putBoolean("appbarEnabled", enabled)
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_referral -> {
                // Without referral data the in-app screen is opened with "noValues" set instead.
                if (App.referralData != null) {
                    startActivity(Intent(applicationContext, ReferralActivity::class.java))
                } else {
                    val intent = Intent()
                    intent.setClass(applicationContext, InAppActivityNew::class.java)
                    intent.putExtra("noValues", true)
                    startActivity(intent)
                }
            }

            R.id.nav_keyboard -> {
                setKeyboardEnabled(this, !keyboardEnabled, true)
            }

            R.id.nav_dark_mode -> {
                // darkMode keeps the value read before the toggle, and the preference gets the
                // inverted value; the reload then starts a new page load.
                darkMode = sharePreferences.preferences.getBoolean("darkMode", false)
                sharePreferences.putBoolean("darkMode", !darkMode)
                loadWhatsWeb()
            }

            R.id.nav_privacyPolicy -> {
                val intent = Intent(applicationContext, PrivacyPolicyView::class.java)
                startActivity(intent)
            }

            R.id.nav_logout -> {
                // Sets this slot's one-shot logout flag, and restoreWebViewState consumes it right
                // away.
                confirmLogout {
                    applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                        .edit().putInt(logOutKey, 1).apply()
                    restoreWebViewState()
                }
            }

            R.id.nav_savedFiles -> {
                if (PermissionsHandler.permissionsGranted) {

                    try {
                        val path: Uri
                        val intent = Intent(Intent.ACTION_VIEW)
                        if (Build.VERSION.SDK_INT >= 29) {
                            path = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
                            intent.setDataAndType(path, "vnd.android.document/directory")
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } else {
                            path = ShareHelper.contentUri(this,
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                            intent.setDataAndType(path, "*/*")
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        try {
                            startActivity(
                                Intent.createChooser(intent, "Open with")
                            )
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()

                            Toast.makeText(
                                this,
                                getString(R.string.no_file_explorer_found),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        // Any other failure, such as building the Uri, gives the same toast.
                        Toast.makeText(this, getString(R.string.no_file_explorer_found), Toast.LENGTH_SHORT).show()
                    }

                } else {
                    val message = getString(R.string.grant_permission_to_access_downloads_folder)
                    runOnUiThread {

                        Toast.makeText(
                            this,
                            message,
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }

            R.id.nav_reload -> {
                runOnUiThread {
                    Toast.makeText(this, "reloading...", Toast.LENGTH_LONG).show()
                }
                loadWhatsWeb()
            }
        }

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Does nothing for a null activity. Enabling acts only while the layout is blocking its
     * descendants; disabling blocks them, moves focus to the root view and hides the soft
     * keyboard. The tint shows the state (white when unblocked, dark red when blocked), and the
     * preference is written on every call, even when nothing changed.
     */
    fun setKeyboardEnabled(
        activity: Activity?,
        enabled: Boolean,
        showToast: Boolean
    ) {
        if (activity == null) return
        keyboardEnabled = enabled
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (enabled && mainLayoutView.descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            mainLayoutView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            if (showToast) Toast.makeText(
                activity,
                getString(R.string.keyboard_unblocked),
                Toast.LENGTH_LONG
            ).show()
            btnKeyboard.imageTintList = ColorStateList.valueOf(
                resources.getColor(R.color.white)
            )
        } else if (!enabled) {
            mainLayoutView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            webView.rootView.requestFocus()
            if (showToast) Toast.makeText(
                activity,
                getString(R.string.keyboard_blocked),
                Toast.LENGTH_LONG
            ).show()
            btnKeyboard.imageTintList = ColorStateList.valueOf(
                resources.getColor(R.color.darkRed)
            )
            val currentFocus = activity.currentFocus
            currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
        }
        applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .edit().putBoolean("keyboardEnabled", enabled).apply()
    }

    /**
     * Only countryPicker results arrive here. A country is taken only from a RESULT_OK result that
     * carries data; anything else leaves the current country as it is.
     */
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        val country = if (result.resultCode == RESULT_OK && data != null)
            data.getParcelableExtra<Country>("country")
        else null

        country?.let {
            setCountry(it)
        }

        Objects.toString(country)
    }

    fun showExtraButtons() {
        extraButtonsLayout.visibility = View.VISIBLE
        extraButtonsLayout.startAnimation(slideInTopAnim)
    }

    /**
     * Called by the page through "AndroidBridge", on the WebView's bridge thread rather than the
     * main thread. It stops the login handler, schedules closeLoginOverlay 30 s later on the main
     * looper, and marks the slot linked and logged in. The "Linked_1st" event is logged only while
     * "firstUserLoggedIn" is false, which qrCodeFound resets.
     */
    @JavascriptInterface
    fun chatListFound() {
        if (activityResumed) updateLoadingState(false)
        if (!handlerStopped) {
            handlerStopped = true
            updateLoadingState(false)
        }
        handlerStopped = true

        // A fresh main-looper handler, since this method does not run on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            closeLoginOverlay()
        }, timeoutMs.toLong())

        isPhoneLinked = true
        applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .edit()
            .putBoolean(loggedInKey, true)
            .apply()
        pendingLoginWithPhone = false

        val isFirstUserLoggedIn: Boolean =
            applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                .getBoolean("firstUserLoggedIn", false)
        if (!isFirstUserLoggedIn) {
            logAnalyticsEvent("Linked_1st", "1stLinked")
            applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                .edit().putBoolean("firstUserLoggedIn", true).apply()
        }
        stopRequested = true
    }

    override fun onPhoneLoginStep() {
        if ("LoginWithPhoneNumber" != "LoginWithPhoneNumber") return
        // Ignored while the buttons are dimmed, which happens during closeLoginOverlay's delayed
        // reset.
        if (overlayDimmed) return

        // Works as a toggle: the first press builds the login UI and opens the overlay. The next
        // press closes it and cancels a pending phone login, whose own setLoginWithPhone(false)
        // reloads the page.
        loginOverlayShown = if (!loginOverlayShown) {
            setupLoginUi()
            true
        } else {
            if (pendingLoginWithPhone) {
                setLoginWithPhone(false)
            }
            false
        }
        setLoginWithNumberState(loginOverlayShown)
    }

    /**
     * The buttons are wired across their labels: btnCancel shows "log out" and runs onOkayClicked,
     * while btnOk shows "use another account", sets hasAccount and opens the accounts list. The
     * cross only dismisses. hasAccount later makes onBackPressed finish this activity after
     * opening the list.
     */
    fun showWarningDialog(context: Context, onOkayClicked: () -> Unit) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.playstore_alertdialog)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.alertdialog_bg)

        val btnOk = dialog.findViewById<Button>(R.id.btn_dialog_ok)
        val btnCancel = dialog.findViewById<Button>(R.id.btn_dialog_cancel)
        val title = dialog.findViewById<TextView>(R.id.dialog_title)
        val description = dialog.findViewById<TextView>(R.id.dialog_desc)
        description.visibility = View.VISIBLE

        val cross = dialog.findViewById<ConstraintLayout>(R.id.DialogCross)
        cross.visibility = View.VISIBLE

        // Warning icon
        dialog.findViewById<ImageView>(R.id.AppIcon)
            .setImageResource(R.drawable.warning_icon)

        title.text = context.getString(R.string.warningTitle)
        description.text = context.getString(R.string.warningDesc)

        btnCancel.text = context.getString(R.string.log_out)
        btnOk.text = context.getString(R.string.useAnotherAccount)

        // Red title
        title.setTextColor(context.resources.getColor(R.color.red_warning))

        // Set other text colors
        description.setTextColor(context.resources.getColor(R.color.black))

        btnCancel.setOnClickListener {
            dialog.dismiss()
            onOkayClicked()
        }

        btnOk.setOnClickListener {
            dialog.dismiss()
            hasAccount = true
            startActivity(accountsListIntent())
        }

        cross.setOnClickListener { dialog.dismiss() }

        dialog.show()
        // Cancelable after show, so back or an outside tap also dismisses without running either
        // action.
        dialog.setCancelable(true)
    }

    fun updateLoadingState(show: Boolean) = runOnUiThread {

    }

    /**
     * Swaps the login form for the progress view. phoneOverlayActive blocks the back button while
     * the progress view shows.
     */
    fun setPhoneOverlayVisible(show: Boolean) {
        if (show) {
            phoneOverlayActive = true

            binding.contentMain.loginForm.visibility = View.GONE
            binding.contentMain.loginProgress.visibility = View.VISIBLE
        } else {
            phoneOverlayActive = false

            binding.contentMain.loginForm.visibility = View.VISIBLE
            binding.contentMain.loginProgress.visibility = View.GONE
        }
    }

    /**
     * Opening hides the toggle, hide-controls and downloads buttons, plays the enter animation
     * only if the overlay was not already visible, and shows the form rather than the progress
     * view. Closing plays the exit animation only if the overlay was visible and stops the handler
     * if it is still running. The switch always ends up matching the overlay's visibility.
     */
    fun setLoginWithNumberState(isShown: Boolean) {
        handlerRunning = isShown

        if (isShown) {
            binding.contentMain.btnExtraToggle.visibility = View.GONE
            binding.contentMain.btnHideControls.visibility = View.GONE
            binding.contentMain.btnDownloads.visibility = View.GONE

            if (binding.contentMain.loginWithNumberOverlay.visibility != View.VISIBLE) {
                binding.contentMain.loginWithNumberOverlay.visibility = View.VISIBLE
                binding.contentMain.loginWithNumberOverlay.startAnimation(overlayEnterAnim)
            }

            setPhoneOverlayVisible(false)
        } else if (!isShown) {

            // setAnimationListener replaces the previous listener, so one listener is attached
            // however often this runs.
            overlayExitAnim?.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    overlayExitCommitted = true
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

            if (binding.contentMain.loginWithNumberOverlay.visibility == View.VISIBLE) {
                binding.contentMain.loginWithNumberOverlay.visibility = View.GONE
                binding.contentMain.loginWithNumberOverlay.startAnimation(overlayExitAnim)
            }

            // stopHandlerNow posts to the UI thread, which runs at once when called from it.
            if (!handlerStopped) stopHandlerNow()
        }

        updateLoadingState(isShown)

        binding.contentMain.switchLoginWithPhone.isChecked =
            binding.contentMain.loginWithNumberOverlay.visibility == View.VISIBLE
    }

    /**
     * Up arrow while the extra buttons are shown, down arrow while hidden. Exceptions from Glide,
     * such as one for a destroyed activity, are caught and ignored.
     */
    fun updateArrowIcon(show: Boolean) {
        try {
            if (show) {
                Glide.with(this)
                    .load(R.drawable.arrow_drop_up)
                    .into(binding.contentMain.arrowIcon)
            } else {
                Glide.with(this)
                    .load(R.drawable.arrow_drop_down)
                    .into(binding.contentMain.arrowIcon)
            }
        } catch (exception: Exception) {
            exception.toString()
        }
    }

    /**
     * Dims or restores the four top buttons together and records the state in overlayDimmed.
     */
    fun setOverlayAlpha(dim: Boolean) {
        if (dim) {
            overlayDimmed = true
            binding.contentMain.btnPhoneLogin.alpha = dimAlpha
            binding.contentMain.btnReload.alpha = dimAlpha
            binding.contentMain.btnAccounts.alpha = dimAlpha
            binding.contentMain.btnInfo.alpha = dimAlpha
        } else {
            overlayDimmed = false
            binding.contentMain.btnPhoneLogin.alpha = fullAlpha
            binding.contentMain.btnReload.alpha = fullAlpha
            binding.contentMain.btnAccounts.alpha = fullAlpha
            binding.contentMain.btnInfo.alpha = fullAlpha
        }
    }

    /**
     * Page callback through "AndroidBridge", run on the bridge thread; it only records the click.
     */
    @JavascriptInterface
    fun loginWithPhoneClicked() {
        phoneButtonClicked = true
    }

    @JavascriptInterface
    fun nextButtonIsClicked() {
        phoneNumberPasted = false
        nextClicked = true
    }

    /**
     * Nothing happens while the login progress view is up. An open drawer is closed first. With
     * neither the extra buttons nor the overlay showing, the accounts list opens, and this
     * activity finishes only when accountsListEnabled or hasAccount is set. Otherwise the extra
     * buttons collapse and an open overlay is toggled shut.
     */
    override fun onBackPressed() {
        if (phoneOverlayActive) {
            return
        }
        exitPending = false

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START) // CLOSE the navigation drawer
        } else {
            if (binding.contentMain.extraButtonsLayout.visibility != View.VISIBLE &&
                binding.contentMain.loginWithNumberOverlay.visibility != View.VISIBLE
            ) {
                startActivity(accountsListIntent())
                if (accountsListEnabled || hasAccount) {
                    finish()
                }
            } else {
                if (accountsListEnabled || hasAccount) {
                    startActivity(accountsListIntent())
                    finish()
                    return
                }
                extraButtonsVisible = false
                updateArrowIcon(false)
                hideExtraButtons()
                if (binding.contentMain.loginWithNumberOverlay.visibility == View.VISIBLE) {
                    // onResume syncs loginOverlayShown to the overlay's visibility, so flipping it
                    // here normally yields false and closes the overlay.
                    loginOverlayShown = !loginOverlayShown
                    setLoginWithNumberState(loginOverlayShown)
                }
            }
            // Reached by every path except the early return above and the drawer branch.
            handlerStopped = true
            stopRequested = true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slots 2-6 run in their own process (see the manifest), so their WebView data stays their own.
        if (account > 1 && Build.VERSION.SDK_INT >= 28) {
            try {
                // Runs before the layout below inflates this process's first WebView, because the
                // suffix cannot be set after a WebView has been created.
                WebView.setDataDirectorySuffix("account$account")
            } catch (e: IllegalStateException) {
                // already set for this process
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_wtscan_main2)
        viewModel = ViewModelProvider(this)[WtscanViewModel::class.java]

        binding.contentMain.viewModel = viewModel
        binding.contentMain.lifecycleOwner = this
        // The view model gets a reference to this activity.
        viewModel.activity = this

        navHeaderBinding = NavHeaderBinding.inflate(layoutInflater)
        binding.navView.addHeaderView(navHeaderBinding.root)

        sharePreferences = PreferenceStore(this)

        if ("1" == App.debugFlag) {
            Toast.makeText(this, "Wtscan1", Toast.LENGTH_SHORT).show()
        }
        // The switch starts from the field, which is false for a new instance, not from the stored
        // preference.
        binding.contentMain.switchLoginWithPhone.isChecked = loginWithPhone
        // Also stores false (when there is an action bar), and onResume reads it back. So on the
        // first resume the stored value is false and the bar stays hidden.
        setAppBarEnabled(false)
        val drawerLayout = binding.drawerLayout
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)

        // Resize the layout when the keyboard is shown
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        if (runStartupChecks) {
            StartupChecks.run(this, NoOpAction)
        }

        darkMode = sharePreferences.preferences.getBoolean("darkMode", false)

        // hideControls and the saved-files item both depend on
        // PermissionsHandler.permissionsGranted, which this handler maintains.
        permissionsHandler = PermissionsHandler(this)
        permissionsHandler.requestPermissions()
        permissionsHandler.checkPermissions()
        // These fields are assigned before the calls below because setKeyboardEnabled uses
        // mainLayoutView, btnKeyboard and webView, and showReferenceCode uses userIdView.
        mainLayoutView = binding.contentMain.webviewLayout.frameLayout
        btnKeyboard = binding.contentMain.btnKeyboard
        btnDrawer = binding.contentMain.btnOpenDrawer
        redDotShimmer = binding.contentMain.redDotshimmer
        redDot = binding.contentMain.redDotTorleRa
        userIdView = navHeaderBinding.userIdText
        extraButtonsLayout = binding.contentMain.extraButtonsLayout
        switchSpecialMode = binding.contentMain.switchSpecialMode
        topBar = binding.contentMain.topBar
        webView = binding.contentMain.webviewLayout.webview
        binding.contentMain.switchSpecialModeMenu.isClickable = false

        keyboardEnabled = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .getBoolean("keyboardEnabled", false)
        // Applies the stored keyboard state without a toast.
        setKeyboardEnabled(this, keyboardEnabled, false)

        slideInTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top)
        slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top)

        // Separate instances, because setLoginWithNumberState attaches a listener to
        // overlayExitAnim that must not fire for the extra buttons' slide-out.
        overlayEnterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top)
        overlayExitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top)

        val alreadyLoggedIn = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .getBoolean(loggedInKey, false)
        // A logged-in slot starts with the extra buttons collapsed; otherwise they slide in after
        // 2000 ms.
        if (alreadyLoggedIn) {
            hideExtraButtons()
            updateArrowIcon(false)

            extraButtonsVisible = false
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                extraButtonsVisible = true
                updateArrowIcon(true)
                showExtraButtons()
            }, 2000)
        }
        if (App.referralEnabled) showReferenceCode()
        restoreWebViewState()

        loadSpecialModePrefs()
        // A rewarded ad loads only when none is cached, the user is neither premium nor a
        // purchaser, and the stored balance is exactly 0. Without a stored balance the default of
        // 30 applies, so no load starts. Load errors are swallowed.
        if (AdManager.rewardedAd == null && !isPremium) {
            val sharedPreferences = getSharedPreferences("rewards", MODE_PRIVATE)
            if (sharedPreferences.getInt("reward", 30) == 0) {
                if (AdManager.rewardedAd == null) {
                    if (!PurchaseState.isPurchased) {
                        try {
                            val adRequest: AdRequest = AdRequest.Builder().build()
                            RewardedAd.load(
                                this, App.rewardedAdUnitId.toString(), adRequest,
                                AdManager.RewardedAdLoadCallback(this)
                            )
                        } catch (ignored: Exception) {
                            ignored.toString()
                        }
                    }
                }
            }
        }

        // Coins are deducted at most once per process (App.coinsDeducted). The "deductCoins"
        // preference is set false right away, so only a later reset of that key allows another
        // deduction. Example: the default balance 30 becomes 25. A balance below 5 is left
        // unchanged.
        val deductCoins = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .getBoolean(deductCoinsKey, true)
        if (!PurchaseState.isPurchased && !App.coinsDeducted && !isPremium) {
            if (deductCoins) {
                var credits: Int = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                    .getInt("reward", 30)
                // Both flags are set before the balance check, so a balance below 5 still uses up
                // the deduction. For example, a balance of 3 stays 3 and the key is false
                // afterwards.
                App.coinsDeducted = true
                applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                    .edit().putBoolean(deductCoinsKey, false).apply()
                if (credits >= 5) {
                    credits -= 5
                    applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                        .edit().putInt("reward", credits).apply()
                }
            }
        }

        binding.contentMain.btnHideControls.setOnClickListener { hideControls() }
        binding.contentMain.btnPhoneLogin.setOnClickListener { onPhoneLoginStep() }
        binding.contentMain.btnReload.setOnClickListener { loadWhatsWeb() }
        binding.contentMain.btnAccounts.setOnClickListener {
            startActivity(accountsListIntent())
        }

        // Turning the switch off only stores false; the page is not reloaded.
        switchSpecialMode.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                enableSpecialMode()
            } else {
                applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
                    .edit().putBoolean(specialModeKey, false).apply()
            }
        }

        // Flips the panel and keeps extraButtonsVisible and the arrow in step with it.
        binding.contentMain.btnExtraToggle.setOnClickListener {
            if (extraButtonsVisible) {
                extraButtonsVisible = false
                updateArrowIcon(false)
                hideExtraButtons()
            } else {
                extraButtonsVisible = true
                updateArrowIcon(true)
                showExtraButtons()
            }
        }
        btnKeyboard.setOnClickListener { setKeyboardEnabled(this, !keyboardEnabled, true) }

        btnDrawer.setOnClickListener { drawerLayout.openDrawer(GravityCompat.START) }
        userIdView?.setOnClickListener { showReferenceCode() }
        binding.contentMain.btnDownloads.setOnClickListener { DownloadsLauncher(this).invoke() }

        // Downloads go through WtscanDownloadListener, and the page can reach DownloadBridge as
        // "Downloader" and this activity's @JavascriptInterface methods (chatListFound,
        // qrCodeFound and the click callbacks) as "AndroidBridge".
        webView.setDownloadListener(WtscanDownloadListener(this))
        webView.addJavascriptInterface(DownloadBridge(applicationContext), "Downloader")
        webView.getSettings().javaScriptEnabled = true
        webView.addJavascriptInterface(this, "AndroidBridge")
        webView.getSettings().allowContentAccess = true
        // The page may read content: and file: Uris, but scripts from file URLs get no access to
        // other files or origins.
        webView.getSettings().allowFileAccess = true
        webView.getSettings().allowFileAccessFromFileURLs = false
        webView.getSettings().allowUniversalAccessFromFileURLs = false
        // Lets media play without a tap.
        webView.getSettings().mediaPlaybackRequiresUserGesture = false
        webView.getSettings().domStorageEnabled = true
        webView.getSettings().databaseEnabled = true
        webView.getSettings().cacheMode = WebSettings.LOAD_DEFAULT
        webView.getSettings().loadWithOverviewMode = true
        webView.getSettings().useWideViewPort = true
        webView.getSettings().setSupportZoom(true)
        webView.getSettings().builtInZoomControls = true
        webView.getSettings().displayZoomControls = false
        webView.getSettings().saveFormData = true
        webView.getSettings().loadsImagesAutomatically = true

            webView.getSettings().blockNetworkImage = false
            webView.getSettings().blockNetworkLoads = false
        // Lets scripts open windows without a user gesture.
        webView.getSettings().javaScriptCanOpenWindowsAutomatically = true
        webView.getSettings().setNeedInitialFocus(false)
        webView.getSettings().setGeolocationEnabled(true)
        webView.getSettings().layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        webView.setScrollbarFadingEnabled(true)
        webView.setWebChromeClient(WtscanChromeClient(this))
        webView.setWebViewClient(WtscanWebViewClient(this))
        // The first load starts only after the clients are attached, so they see it.
        loadWhatsWeb()
    }

    /**
     * The WebView is destroyed here and must not be used afterwards; the stop flags are set for
     * any callback still posted.
     */
    override fun onDestroy() {
        super.onDestroy()
        countryPicker.unregister()
        hideRedDot()
        webView.destroy()
        handlerStopped = true
        stopRequested = true
    }

    /**
     * Stops the login handler and brings back the top bar, drawer and keyboard buttons that
     * hideControls may have hidden. A phone login left unfinished (exitPending) is carried over as
     * resumeLoginFlag.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        activityResumed = false

        handlerStopped = true
        stopRequested = true
        hideRedDot()
        ControlsState.visible = true
        binding.contentMain.hintOverlay?.visibility = View.GONE

        topBar.visibility = View.VISIBLE
        btnDrawer.visibility = View.VISIBLE
        btnKeyboard.visibility = View.VISIBLE

        if (exitPending) {
            exitPending = false
            resumeLoginFlag = true
        }
    }

    /**
     * PermissionsHandler sees every result first. Camera and microphone need the first result
     * granted; video needs exactly two permissions, both granted. Either way the pending WebView
     * request is granted in full or denied, and a RuntimeException from a request that is no
     * longer valid is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsHandler.handleResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_CAMERA_CAPTURE, REQUEST_MICROPHONE_CAPTURE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        permissionRequest!!.grant(permissionRequest!!.resources)
                    } catch (e: RuntimeException) {
                        // the request is no longer valid
                    }
                } else {
                    val message = "Permission not granted, can't use " +
                            if (requestCode == REQUEST_CAMERA_CAPTURE) "camera" else "microphone"
                    runOnUiThread {
                        Toast.makeText(
                            this,
                            message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    permissionRequest!!.deny()
                }
            }

            REQUEST_VIDEO_CAPTURE -> {
                if (permissions.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //Granted
                    try {
                        permissionRequest!!.grant(permissionRequest!!.resources)
                    } catch (e: RuntimeException) {
                        // the request is no longer valid
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(
                            this@Wtscan1,
                            "Permission not granted, can't use video.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    permissionRequest!!.deny()
                }
            }

            REQUEST_WRITE_STORAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingDownloadUrl?.let {
                        // On grant, the stored download URL is turned into a script by
                        // DownloadBridge and run in the page.
                        webView.loadUrl(DownloadBridge.buildDownloadScript(it))
                    }
                } else {
                    val message = getString(R.string.permissions_not_granted_cant_download)
                    runOnUiThread {
                        Toast.makeText(
                            this,
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                pendingDownloadUrl = null
            }

            else -> {
                listOf(*permissions).toString()
            }
        }

        // Cleared after every request code, including codes that never used it.
        permissionRequest = null
    }

    /**
     * Restores the WebView's saved navigation state after onCreate has already started a load.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        isPaused = false
        activityResumed = true
        // Unless skipLoginCheck is set, loginOverlayShown is synced to whether the overlay is
        // actually visible.
        if (skipLoginCheck) {
            updateLoadingState(false)
        } else {
            val overlayVisible = binding.contentMain.loginWithNumberOverlay.visibility == View.VISIBLE
            loginOverlayShown = overlayVisible
            updateLoadingState(overlayVisible)
        }

        // Set by onPause when a phone login was pending: the extra buttons slide back in and the
        // login UI is rebuilt in the state the overlay had.
        if (resumeLoginFlag) {
            resumeLoginFlag = false

            binding.contentMain.switchLoginWithPhone.isChecked = true

            extraButtonsVisible = true
            updateArrowIcon(true)
            showExtraButtons()

            setupLoginUi()
            setLoginWithNumberState(loginOverlayShown)
        }

        // Reopening the activity re-arms the handler that onPause stopped.
        handlerStopped = false
        stopRequested = false
        binding.contentMain.bannerLayout.visibility = View.VISIBLE
        // Purchasers get no banner; everyone else gets a banner load on each resume.
        if (PurchaseState.isPurchased) {
            binding.contentMain.bannerLayout.visibility = View.GONE
        } else {
            binding.contentMain.bannerLayout.visibility = View.VISIBLE
            BannerAdLoader.load(
                this,
                binding.contentMain.bannerFrame,
                binding.contentMain.bannerLayout,
                binding.contentMain.bannerLoadingText
            )
        }

        // Reapplies the stored app bar setting and reloads the slot's special mode, logout flag
        // and reference code, which may have changed while paused.
        setAppBarEnabled(sharePreferences.preferences.getBoolean("appbarEnabled", true))
        loadSpecialModePrefs()
        restoreWebViewState()
        if (App.referralEnabled) showReferenceCode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    @JavascriptInterface
    fun phoneNumberPasted() {
        phoneNumberPasted = true
        nextClicked = false
    }

    /**
     * The page showing a QR code means this slot is not linked, so its logged-in flag is cleared.
     * "firstUserLoggedIn" is a single key for all slots, so clearing it lets the next
     * chatListFound from any slot log "Linked_1st" again.
     */
    @JavascriptInterface
    fun qrCodeFound() {
        applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .edit()
            .putBoolean(loggedInKey, false)
            .apply()
        applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .edit()
            .putBoolean("firstUserLoggedIn", false)
            .apply()
        stopRequested = true
    }

    @JavascriptInterface
    fun stopHandlerNow() {
        runOnUiThread {
            handlerRunning = false
            handlerStopped = true
            setOverlayAlpha(false)
        }
    }
}

package web

import android.webkit.WebView
import android.webkit.WebViewClient
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan1
import org.json.JSONObject
import util.ControlsState

/**
 * The web client's page client. On each page load: the dark theme when the "darkMode" setting is on,
 * the viewport stylesheet while the app's controls are on screen, the script reporting the login
 * state to AndroidBridge, and in phone-login mode one login step a second ("phone_login.js", with
 * the number in window.phoneNumber) until the page stops it or the tries run out.
 */
class WtscanWebViewClient(private val activity: Wtscan1) : WebViewClient() {

    private val maxLoginTries = 30

    private val loginStep = object : Runnable {
        override fun run() {
            if (activity.handlerStopped || !activity.loginWithPhone) return
            if (activity.loginRetryCount++ >= maxLoginTries) {
                activity.closeLoginOverlay()
                return
            }
            activity.webView.evaluateJavascript("window.phoneNumber = " + JSONObject.quote(activity.phoneNumberText) + ";", null)
            activity.injectScriptAsset("phone_login.js")
            activity.mainHandler.postDelayed(this, activity.delayMs)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (activity.sharePreferences.preferences.getBoolean("darkMode", false)) {
            activity.applyWebViewTheme(view)
        }
        if (ControlsState.visible) {
            activity.injectViewportCss(view)
        }
        activity.injectScriptAsset("login_status.js")
        if (activity.loginWithPhone) {
            activity.mainHandler.removeCallbacks(loginStep)
            activity.mainHandler.post(loginStep)
        }
    }
}

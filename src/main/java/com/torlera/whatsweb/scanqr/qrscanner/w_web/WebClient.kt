/*
 * A chrome client for the activity's WebView that grants page permission requests and, on each
 * loading-progress update, injects a bundled CSS asset into the page as a style element.
 */
package com.torlera.whatsweb.scanqr.qrscanner.w_web

import android.os.Build
import android.util.Base64
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.torlera.whatsweb.scanqr.qrscanner.activity.WebViewActivity

class WebClient(val webAct: WebViewActivity) : WebChromeClient() {
    override fun onPermissionRequest(permissionRequest: PermissionRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Grants exactly the resources the page asked for, with no prompt to the user.
            permissionRequest.grant(permissionRequest.resources)
        }
    }

    override fun onProgressChanged(webView: WebView, newProgress: Int) {
        // Runs on every progress update, so one page load can append the same style element
        // several times.
        openUpperLayer()
    }

    // Injects the bundled stylesheet into the page's <head> as a base64-decoded <style> element.
    fun openUpperLayer() {
        try {
            val stream = webAct.assets.open("webStyleSheet.css")
            val bytes = ByteArray(stream.available())
            stream.read(bytes)
            stream.close()
            // NO_WRAP keeps the base64 text on one line so it fits inside the single-quoted
            // JavaScript string.
            val encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
            webAct.myWebView.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('$encoded');parent.appendChild(style)})();")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

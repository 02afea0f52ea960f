/*
 * A WebViewClient whose one override leaves failed page loads without any handling or callback to
 * the app.
 */
package com.torlera.whatsweb.scanqr.qrscanner.w_web

import android.webkit.WebView
import android.webkit.WebViewClient

class RecieverError : WebViewClient() {

    // Load errors are deliberately ignored.
    override fun onReceivedError(
        webView: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
    }
}

package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.torlera.whatsweb.scanqr.qrscanner.R

class PrivacyPolicyView : AppCompatActivity() {
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy_view)
        progressBar = findViewById(R.id.pg_privacy)
        webView = findViewById(R.id.webviewP)
        webView?.loadUrl("https://privacy.example/policy.html")
        // The client is attached right after loadUrl, before the first page finishes loading.
        webView?.webViewClient = object : WebViewClient() {
            // Returning true marks the navigation as handled here, and every followed link loads
            // in this same WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                progressBar?.visibility = View.GONE
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar?.visibility = View.GONE
            }
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }
}

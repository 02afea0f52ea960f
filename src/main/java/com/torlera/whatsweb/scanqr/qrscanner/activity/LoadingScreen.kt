/*
 * Acts as a dispatcher screen: it reads a required "next" extra in onCreate, then posts a
 * zero-delay task on a main-thread Handler that opens the matching activity, browser page or
 * custom tab. The same Handler is cleared in onDestroy, so a task still pending cannot run after
 * the activity is destroyed.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

class LoadingScreen : AppCompatActivity() {
    private val mWaitHandler: Handler = Handler()
    internal var next = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the "next" extra is absent, so every caller must supply it.
        next = intent.getStringExtra("next")!!
        // Routes to the screen named by the "next" extra, then closes itself
        mWaitHandler.postDelayed({
            try {
                if (next == "history") {
                    // The "scan" flag is forwarded only on the history route, and only as a fixed
                    // value.
                    if (intent.hasExtra("scan")) {
                        startActivity(Intent(applicationContext, ProductListActivity::class.java).putExtra("scan", "scan"))
                    } else {
                        startActivity(Intent(applicationContext, ProductListActivity::class.java))
                    }
                } else if (next == "scanner") {
                    startActivity(Intent(applicationContext, BarCode::class.java))
                } else if (next == "whatsweb") {
                    startActivity(Intent(applicationContext, WebViewActivity::class.java))
                } else if (next == "help") {
                    startActivity(Intent(applicationContext, DisableNotificationsHelpSlider::class.java))
                } else if (next == "privacy_policy") {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy-policy.html"))
                    startActivity(browserIntent)
                } else if (next == "result_search") {
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    // The URL comes from the "result" extra, not from "next".
                    customTabsIntent.launchUrl(this, Uri.parse(intent.getStringExtra("result")))
                }
                // An unrecognised "next" value still reaches this line, so the screen just closes
                // without launching anything.
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, 0L)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on this handler.
        mWaitHandler.removeCallbacksAndMessages(null)
    }
}

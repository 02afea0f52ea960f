package com.torlera.whatsweb.scanqr.qrscanner

import android.view.View
import android.webkit.WebView
import com.torlera.whatsweb.scanqr.qrscanner.activity.PrivacyPolicyView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun privacyPolicyPageHidesProgressWhenLoaded() {
        val activity = Robolectric.buildActivity(PrivacyPolicyView::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webviewP)
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("https://privacy.example/policy.html", url)
        val progress = activity.findViewById<View>(R.id.pg_privacy)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals(View.GONE, progress.visibility)
    }
}

/*
 * Robolectric tests of app start-up and several small screens: the state the application sets up
 * (remote config flags, reward and referral values, the billing client), how the network screen
 * reacts to the shadowed ConnectivityManager, the country picker's search and device-default row,
 * and the privacy page's progress view. Each test builds its activity with
 * Robolectric.buildActivity(...).setup(), which runs it through create, start and resume, then
 * idles the main looper so posted work runs before anything is asserted. The helpers picker and
 * returned work as a pair: the first launches the picker with a "default" extra, and the second
 * reads the "country" extra from its RESULT_OK intent.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.activity.NetworkActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.PrivacyPolicyView
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases
import com.torlera.whatsweb.scanqr.qrscanner.model.Common
import com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui.CountrySelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import countries.Country
import countries.CountryData
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The Application instance Robolectric created for this test; the first test checks that it is
     * the app's App class.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appStartsRemoteConfigAndBilling() {
        assertTrue(app is App)
        // Idling the paused main looper lets callbacks posted during start-up run before the flags
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        // the configured values: ads off, rewards and referral on
        assertTrue(Common.remoteConfigFetched)
        assertFalse(Common.admob_ads)
        assertEquals(10, App.rewardCoins)
        assertTrue(App.referralEnabled)
        // A billing client must exist after start-up, and no purchase may be recorded yet.
        assertNotNull(CheckPurchases.billingClient)
        assertFalse(CheckPurchases.isPurchase)
    }

    @Test
    fun networkScreenFinishesWhenOnline() {
        val activity = Robolectric.buildActivity(NetworkActivity::class.java).setup().get()
        // idleFor moves the looper clock on by two seconds, so delayed work posted in that window
        // runs. The shadow network is connected by default, so the screen finishes and
        // networkScreenState reads 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.isFinishing)
        assertEquals(0, App.networkScreenState)
    }

    @Test
    fun networkScreenStaysWhileOfflineAndLeavesOnceBackOnline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Saves the real active network before clearing it, so it can be restored later; with null
        // the shadow reports no connection.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(NetworkActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(activity.isFinishing)
        // While offline, the screen stays open and its latest toast is the not-connected string.
        assertEquals(app.getString(R.string.your_not_connected_to_network), ShadowToast.getTextOfLatestToast())
        // Restoring the saved network and advancing another two seconds must make the screen
        // finish. This shows that it checks again later instead of deciding only once.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.isFinishing)
    }

    /**
     * Launches the picker with the given Country as the "default" extra; null is allowed and means
     * no default. Idling afterwards fills the list.
     */
    private fun picker(default: Country?): CountrySelectorActivity {
        val intent = Intent(app, CountrySelectorActivity::class.java).putExtra("default", default)
        val activity = Robolectric.buildActivity(CountrySelectorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Requires RESULT_OK and gives the parcelled "country" extra, or null when the intent has
     * none.
     */
    private fun returned(activity: Activity): Country? {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getParcelableExtra("country")
    }

    @Test
    fun countryPickerSearchReturnsPickedRow() {
        val activity = picker(null)
        val list = activity.binding.countryList
        // With no query, the adapter holds every entry of CountryData.countries.
        assertEquals(CountryData.countries.size, list.adapter!!.itemCount)
        activity.binding.searchView.setQuery("ind", false)
        // The filter works on its own thread and publishes on the main looper.
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds, sleeping 20 ms and idling the looper each round, until the
        // count drops below the full list. On timeout the loop just ends and the next assertion
        // fails.
        while (list.adapter!!.itemCount == CountryData.countries.size && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The filtered list must be neither empty nor the full list.
        assertTrue(list.adapter!!.itemCount in 1 until CountryData.countries.size)
        // RecyclerView creates view holders only during layout, so an exact 1080x1920 pass is
        // needed before position 0 has a holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The returned country's name must contain the query "ind", ignoring case.
        assertTrue(returned(activity)!!.countryName.contains("ind", ignoreCase = true))
    }

    @Test
    fun countryPickerDefaultRowReturnsDeviceCountry() {
        // Finds the country whose code equals the default locale's region. first throws if none
        // matches, so this test depends on the JVM's default locale.
        val device = CountryData.countries.first { it.countryCode == Locale.getDefault().country }
        val activity = picker(device)
        // Tapping the device_default row must return exactly the country passed in as "default".
        activity.findViewById<View>(R.id.device_default).performClick()
        assertEquals(device, returned(activity))
    }

    @Test
    fun privacyPolicyPageHidesProgressWhenLoaded() {
        val activity = Robolectric.buildActivity(PrivacyPolicyView::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webviewP)
        // lastLoadedUrl records what loadUrl was given; no page is actually fetched.
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("https://privacy.example/policy.html", url)
        val progress = activity.findViewById<View>(R.id.pg_privacy)
        assertEquals(View.VISIBLE, progress.visibility)
        // Calling the registered client's onPageFinished directly runs the screen's load-complete
        // handling, which must hide the progress view.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals(View.GONE, progress.visibility)
    }
}

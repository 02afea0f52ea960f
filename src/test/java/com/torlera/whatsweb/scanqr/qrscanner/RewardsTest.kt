/*
 * Tests the coin rewards, referral and paywall screens against the `rewards` preferences and
 * static state on `App` and `BillingHelper`. `open` points any intent at the given activity and
 * runs its full setup. `idle(ms)` advances the main looper's virtual clock, so delayed work such
 * as price loading and toasts runs. The `BillingHelper` product fields are cleared after each
 * test. The `App` flags that tests set are not reset.
 */
package com.torlera.whatsweb.scanqr.qrscanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.billingclient.api.SkuDetails
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.ReferralActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity
import com.torlera.whatsweb.scanqr.qrscanner.inApp.InAppActivityNew
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import premium.BillingHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    /**
     * The same preferences file that the screens read and write.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("rewards", Context.MODE_PRIVATE)

    /**
     * Runs every main-looper task that falls due within `ms` of virtual time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * `setClass` replaces any component on the passed intent but keeps its extras. The default is
     * an empty intent.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Builds a product from raw JSON holding only an id, a type and a price string.
     */
    private fun sku(id: String, type: String, price: String) =
        SkuDetails("""{"productId":"$id","type":"$type","price":"$price"}""")

    @After
    fun noProducts() {
        BillingHelper.weeklyProduct = null
        BillingHelper.monthlyProduct = null
        BillingHelper.threeMonthProduct = null
        BillingHelper.sixMonthProduct = null
        BillingHelper.yearlyProduct = null
        BillingHelper.oneTimeProduct = null
    }

    @Test
    fun claimAddsTheConfiguredCoinsUpToTheConfiguredLimit() {
        val a = open(RewardActivity::class.java)
        // With no stored reward, the balance shows 30, and each claim is worth 10.
        assertEquals("30", text(a, R.id.tvCoins))
        assertEquals("Get 10 coins", text(a, R.id.tvGetCoins))
        val claim = a.findViewById<View>(R.id.btnClaim)
        claim.performClick()
        assertEquals("40", text(a, R.id.tvCoins))
        assertTrue(ShadowToast.showedToast("Congratulations! 10 coins added successfully"))
        // the claims' counter starts at 30: claims go on while it is at most 100
        repeat(8) { claim.performClick() }
        // Seven of the eight clicks succeed and take the balance from 40 to 110. The eighth finds
        // 110 over the limit and only shows the limit toast.
        assertEquals("110", text(a, R.id.tvCoins))
        assertEquals(110, prefs.getInt("reward", 0))
        assertEquals("Daily coin limit reached", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun watchingAnAdThatNeverFillsLeavesTheBalance() {
        val a = open(RewardActivity::class.java)
        // Half a second passes before and after the tap, so delayed work tied to the ad has run
        // before the checks.
        idle(500)
        a.findViewById<View>(R.id.btnWatchAd).performClick()
        idle(500)
        assertEquals("30", text(a, R.id.tvCoins))
        // No balance is written, not even the default of 30.
        assertFalse(prefs.contains("reward"))
        assertEquals("Try again in a moment", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun friendsCodeCreditsTheReferralRewardOnce() {
        prefs.edit().putInt("userId", 1234).commit()
        App.interstitialFlag = ""
        val a = open(ReferralActivity::class.java)
        assertEquals("1234", text(a, R.id.tvUserId))
        assertEquals("$0.00", text(a, R.id.tvRemainingMoney))
        val otp = a.findViewById<EditText>(R.id.otp_view)
        val submit = a.findViewById<View>(R.id.btnSubmit)
        // The user's own id counts as an invalid code.
        otp.setText("1234")
        submit.performClick()
        assertEquals("Invalid code", text(a, R.id.tvError))
        // A different code credits $1.00, stored as the float `newMoney`, and records the code as
        // `referred_number`.
        otp.setText("5678")
        submit.performClick()
        assertEquals("$1.00", text(a, R.id.tvRemainingMoney))
        assertEquals(5678, prefs.getInt("referred_number", 0))
        // A second code is refused, and the credited amount stays at 1.0.
        otp.setText("4321")
        submit.performClick()
        assertEquals("You have already used a friend's code", text(a, R.id.tvError))
        assertEquals(1f, prefs.getFloat("newMoney", 0f))

        a.findViewById<View>(R.id.btnShare).performClick()
        // Sharing goes through a chooser, whose `EXTRA_INTENT` holds the actual send intent with
        // the text.
        val sent = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("My referral code: 1234"))
    }

    @Test
    fun tappingGenerateCodeGivesAReferenceCode() {
        val a = open(ReferralActivity::class.java)
        assertEquals("Generate code", text(a, R.id.tvUserId))
        // With no stored `userId`, the view shows a placeholder. Tapping it stores one of
        // `App.referenceCodes` and displays it.
        a.findViewById<View>(R.id.tvUserId).performClick()
        val code = prefs.getInt("userId", 0)
        assertTrue(code in App.referenceCodes!!)
        assertEquals(code.toString(), text(a, R.id.tvUserId))
    }

    @Test
    fun paywallWithoutStoreShowsFallbackAndTryAgainOnceThenCloses() {
        App.fromSplash = false
        // The `noValues` extra with no products loaded leaves the price views on their placeholder
        // texts.
        val a = open(InAppActivityNew::class.java, Intent().putExtra("noValues", true))
        idle(100)
        assertEquals("Fetching", text(a, R.id.tvWeeklyOriginalPrice))
        assertEquals("Fetching /Week", text(a, R.id.tvWeeklyPrice))
        // Within the next 1.5 s exactly one toast appears. Tapping a plan afterwards shows a
        // second toast and purchases nothing.
        idle(1500)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Try again in a moment", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.tvYearlyPrice).performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(BillingHelper.isPurchased)
        a.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun paywallFromTheHubClosesToItOnlyAfterLoading() {
        App.fromSplash = false
        // Opened with `permissionsActivity` set to `MainActivity`, the close button does nothing
        // during the first 100 ms. After about 4.6 s in total, it starts `MainActivity`.
        val a = open(InAppActivityNew::class.java, Intent().putExtra("permissionsActivity", "MainActivity"))
        val close = a.findViewById<View>(R.id.closeButton)
        close.performClick()
        idle(100)
        assertEquals(null, shadowOf(a).nextStartedActivity)
        idle(4500)
        close.performClick()
        idle(100)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun storePricesShowWithTheirTwentyPercentOriginal() {
        BillingHelper.weeklyProduct = sku("premium_weekly", "subs", "$4.99")
        BillingHelper.monthlyProduct = sku("premium_monthly", "subs", "$12.99")
        BillingHelper.threeMonthProduct = sku("premium_three_months", "subs", "$29.99")
        BillingHelper.sixMonthProduct = sku("premium_six_months", "subs", "$49.99")
        BillingHelper.yearlyProduct = sku("premium_yearly", "subs", "$129.99")
        BillingHelper.oneTimeProduct = sku("premium_one_time", "inapp", "$1.99")
        val a = open(InAppActivityNew::class.java)
        idle(100)
        assertEquals("$4.99 /Week", text(a, R.id.tvWeeklyPrice))
        // The original price is the store price plus 20%: 4.99 becomes 5.99 (5.988 rounded), and
        // 129.99 becomes 155.99.
        assertEquals("$ 5.99", text(a, R.id.tvWeeklyOriginalPrice))
        assertEquals("$ 155.99", text(a, R.id.tvYearlyOriginalPrice))
        // With no currency symbol set, comma decimals are kept and the grouping dot is dropped. So
        // 4,99 becomes 5,99, and 1.299,99 becomes 1299.99 × 1.2 = 1559.988, shown as 1559,99.
        App.currencySymbol = ""
        assertEquals("5,99", InAppActivityNew.formatPrice(a, "4,99 €"))
        assertEquals("1559,99", InAppActivityNew.formatPrice(a, "1.299,99 €"))
    }
}

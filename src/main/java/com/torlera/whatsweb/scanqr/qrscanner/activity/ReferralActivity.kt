/*
 * Shows the user's referral balance and id, takes an entered code, and credits referral rewards,
 * all kept in the "rewards" SharedPreferences file. onCreate loads the stored id, binds the views,
 * attaches the click listeners and fills a pager of referral pages. A reward or error arrives
 * through showAdAndReward: it may first show an interstitial ad, then either writes a message
 * through showError or credits money through addReward. The view fields are lateinit and only set
 * in onCreate, so showError, updateRemainingMoney and addReward must not run before it.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import adapters.ReferralPagerAdapter
import ads.AdManager
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import actions.OneStepClickListener
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import config.AppConfig
import `in`.aabhasjindal.otptextview.OtpTextView
import kotlin.properties.Delegates
import otp.OtpCallback
import referral.ReferralFaqFragment
import referral.ReferralHistoryFragment
import referral.ReferralIntroFragment
import referral.ReferralInviteFragment
import referral.ReferralLeaderboardFragment
import referral.ReferralRewardsFragment
import referral.ReferralTermsFragment
import referral.ShareAndPremiumClickListener
import referral.SubmitAndCodeClickListener
import utils.MoneyFormatter
import utils.ReferralTracker
import utils.ToastHelper

class ReferralActivity : AppCompatActivity() {
    var userId: Int? = null
    /**
     * Preference keys shared by reads and writes below: the stored balance (a Float) and the count
     * of credited rewards (an Int).
     */
    val moneyKey = "newMoney"
    val limitKey = "purchaseLimit"
    var referredNumber: Int? = null

    lateinit var saveOneDollarView: TextView
    lateinit var remainingMoneyView: TextView
    lateinit var userIdView: TextView
    lateinit var errorView: TextView
    lateinit var otpView: OtpTextView
    lateinit var shareButton: ImageView
    lateinit var submitButton: ImageView

    lateinit var premiumButton: ConstraintLayout
    lateinit var viewPager: ViewPager
    /**
     * Delegates.notNull makes any read before the first assignment throw IllegalStateException.
     */
    var storedValue: Any by Delegates.notNull()
    var statusText: String? = null
    lateinit var backButton: LinearLayout

    /**
     * Missing keys read as 0, and a userId of 0 later switches the id view to the "generate code"
     * prompt.
     */
    fun loadUserData() {
        applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            .getFloat(moneyKey, 0f)
        userId = applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            .getInt("userId", 0)
        referredNumber = applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            .getInt("referred_number", 0)
    }

    fun logEvent(eventName: String, message: String) {
        Analytics.get().logEvent(eventName, Bundle().apply {
            putString("message", message)
        })
    }

    fun updateRemainingMoney() {
        val sp = applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
        val money = sp.getFloat(moneyKey, 0f)
        remainingMoneyView.text = MoneyFormatter.format(money)
    }

    /**
     * isError chooses the outcome: showError runs only when both errorMessage and errorColor are
     * non-null, and addReward runs only when reward is non-null. The outcome is applied at once
     * when ads are disabled, when App.interstitialFlag is not "1", or when no ad is cached. Only a
     * shown ad delays it until the ad is dismissed or fails.
     */
    fun showAdAndReward(
        errorMessage: String?,
        errorColor: Int?,
        isError: Boolean,
        reward: Int?
    ) {
        if (AppConfig.adsDisabled) {
            if (isError) errorMessage?.let { msg ->
                errorColor?.let { color -> showError(color, msg) }
            } else reward?.let { addReward(it) }
            return
        }

        if (App.interstitialFlag == "1") {
            val ad = AdManager.interstitialAd
            if (ad != null) {
                ad.show(this)
                // The callback is attached after show(), through the same cached AdManager field.
                AdManager.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    // The used ad is cleared and a new load is started, so a later call finds a
                    // fresh one. The delayed outcome is then applied.
                    override fun onAdDismissedFullScreenContent() {
                        AdManager.interstitialAd = null
                        AdManager.loadAd(applicationContext)
                        // The !! throws if App.runnable is null at dismissal.
                        App.handler.removeCallbacks(App.runnable!!)
                        ToastHelper.hideLoading()
                        App.isAdShowing = false
                        if (isError) errorMessage?.let { msg ->
                            errorColor?.let { color -> showError(color, msg) }
                        } else reward?.let { addReward(it) }
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        AdManager.interstitialAd = null
                        AdManager.loadAd(applicationContext)
                        App.isAdShowing = false
                        if (isError) errorMessage?.let { msg ->
                            errorColor?.let { color -> showError(color, msg) }
                        } else reward?.let { addReward(it) }
                    }

                    // The loading indicator stays up while the ad is on screen, and the dismiss
                    // callback hides it again.
                    override fun onAdShowedFullScreenContent() {
                        App.isAdShowing = true
                        ToastHelper.showLoading()
                        super.onAdShowedFullScreenContent()
                    }
                }
            } else {
                // No ad is ready, so one is requested for later and this call goes on without
                // waiting.
                AdManager.loadAd(this)
                if (isError) errorMessage?.let { msg ->
                    errorColor?.let { color -> showError(color, msg) }
                } else reward?.let { addReward(it) }
            }
        } else {
            if (isError) errorMessage?.let { msg ->
                errorColor?.let { color -> showError(color, msg) }
            } else reward?.let { addReward(it) }
        }
    }

    /**
     * The parameter is only stored as "referred_number" and logged. The amount added is
     * App.referralReward. Example: a stored balance of 2.0 and a referralReward of 0.5 give 2.5,
     * which is saved and displayed. "0.5 added…" is shown, firstUser becomes false, and
     * purchaseLimit goes from 0 to 1.
     */
    @SuppressLint("SetTextI18n")
    fun addReward(reward: Int) {
        // Until remote config brings the reward nothing is recorded, so the code can be sent again.
        if (App.referralReward == null) {
            showError(R.color.referral_error, getString(R.string.try_again_in_a_moment))
            return
        }

        // Referred number update
        applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            .edit().putInt("referred_number", reward).apply()

        // Money
        val sp = applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)

        var money = sp.getFloat(moneyKey, 0f)

        try {
            // The early return above makes this read non-null at this point.
            val giftAmount: Float = App.referralReward!!
            money += giftAmount

            // Save
            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
                .edit().putFloat(moneyKey, money).apply()

            remainingMoneyView.text = MoneyFormatter.format(money)

            showError(R.color.colorPrimary, "${App.referralReward} " + getString(R.string.added_successfully))

            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
                .edit().putBoolean("firstUser", false).apply()

            logEvent("AppSharingEvent", reward.toString())

            // This counter rises by one for each reward that reaches this point.
            val limitSp = applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            var limitCount = limitSp.getInt(limitKey, 0)
            limitCount++
            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE)
                .edit().putInt(limitKey, limitCount).apply()
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Success messages use this too, with colorPrimary. color is a color resource id, not a packed
     * ARGB value.
     */
    fun showError(color: Int, msg: String) {
        errorView.text = msg
        errorView.setTextColor(resources.getColor(color))
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral)

        val backgroundImageView: ImageView = findViewById(R.id.iv_background)
        Glide.with(applicationContext).load(R.drawable.center_screen_background)
            .into(backgroundImageView)
        // The keyboard stays hidden on entry even though the screen holds a code input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        Analytics.get()

        loadUserData()

        remainingMoneyView = findViewById(R.id.tvRemainingMoney)
        userIdView = findViewById(R.id.tvUserId)
        shareButton = findViewById(R.id.btnShare)
        errorView = findViewById(R.id.tvError)
        otpView = findViewById(R.id.otp_view)
        submitButton = findViewById(R.id.btnSubmit)
        backButton = findViewById(R.id.btnBack)
        premiumButton = findViewById(R.id.premium_btn)
        saveOneDollarView = findViewById(R.id.tvSaveOneDollar)

        updateRemainingMoney()

        // A stored id of 0 means the user has no code yet, so the view becomes a button-styled
        // prompt instead.
        if (userId != 0) {
            userIdView.text = userId.toString()
        } else {
            userIdView.text = this.getString(R.string.generate_code)
            userIdView.background = AppCompatResources.getDrawable(applicationContext, R.drawable.btn_bg)
            userIdView.setTextColor(this.resources.getColor(R.color.colorPrimary))
        }

        ReferralTracker(this).track()

        // Save 1$
        val part1 = getString(R.string.save_1_dollar_part1)
        val part2 = getString(R.string.save_1_dollar_part2)
        val money = App.referralReward
        // App.referralReward is read once here, so this text does not follow later changes to it.
        saveOneDollarView.text = "$part1 ${money?.let { MoneyFormatter.format(it) }} $part2"

        // ShareAndPremiumClickListener and SubmitAndCodeClickListener each serve two views, which
        // are told apart only by the integer passed in.
        shareButton.setOnClickListener(ShareAndPremiumClickListener(this, 0))
        // Both callbacks of OtpListener are empty, so a complete code does nothing by itself.
        otpView.setOtpListener(OtpListener())
        submitButton.setOnClickListener(SubmitAndCodeClickListener(this, 0))
        backButton.setOnClickListener(OneStepClickListener(this, 13))
        premiumButton.setOnClickListener(ShareAndPremiumClickListener(this, 1))
        userIdView.setOnClickListener(SubmitAndCodeClickListener(this, 1))

        val dotsIndicator = findViewById<DotsIndicator>(R.id.referralDotsIndicator)

        viewPager = findViewById(R.id.referralViewPager)
        val pagerAdapter = ReferralPagerAdapter(supportFragmentManager)
        // The order of adding sets the page order, and index 0, the intro page, is selected below.
        pagerAdapter.fragments.apply {
            add(ReferralIntroFragment())
            add(ReferralInviteFragment())
            add(ReferralRewardsFragment())
            add(ReferralHistoryFragment())
            add(ReferralTermsFragment())
            add(ReferralFaqFragment())
            add(ReferralLeaderboardFragment())
        }
        viewPager.adapter = pagerAdapter
        // The indicator is bound after the adapter is set, so it sees the seven pages.
        dotsIndicator.setViewPager(viewPager)
        viewPager.currentItem = 0
    }

    /**
     * The balance is read again on every resume, so the view shows the value currently stored in
     * preferences.
     */
    override fun onResume() {
        updateRemainingMoney()
        super.onResume()
    }

    /**
     * The callbacks receive the typed code and the incomplete state but ignore both.
     */
    class OtpListener : OtpCallback {
        override fun onOtpCompleted(otp: String) {
        }

        override fun onOtpIncomplete() {
        }
    }
}

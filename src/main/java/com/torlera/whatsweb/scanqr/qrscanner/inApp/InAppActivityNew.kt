/*
 * Runs a premium subscription screen that reads product prices from BillingHelper and shows each
 * plan's store price next to a price 20% higher. Tapping a plan starts that product's purchase
 * flow. onCreate first sets up the loader, the reward balance from the "rewards" preferences,
 * click handlers, billing setup and the slide pager, then fills the price texts twice: once inline
 * and once queued on the main thread. A delayed openMainOrAd check is posted one second after
 * creation and again on each resume after a pause. The paused, wasPaused and exitRequested flags,
 * along with the shared companion isActive flag, decide where that check and the exit path lead.
 */
package com.torlera.whatsweb.scanqr.qrscanner.inApp

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity

import databinding.ActivityInappBinding

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import premium.BillingHelper
import premium.LoadingTimer
import premium.PremiumPagerAdapter

import slides.FifthSlideFragment
import slides.FirstSlideFragment
import slides.FourthSlideFragment
import slides.SecondSlideFragment
import slides.SixthSlideFragment
import slides.ThirdSlideFragment

import utils.NavigationHelper
import utils.NumberUtils

class InAppActivityNew : AppCompatActivity() {
    /**
     * Set true in onPause and reset only in onCreate, so onResume posts the delayed check after a
     * real pause but not on the first start.
     */
    var wasPaused = false
    /**
     * Holds the store-formatted price, or "Fetching" until loadPrices replaces it; formatPrice
     * turns a digit-less value like this back into "Fetching".
     */
    var weeklyPrice: String? = "Fetching"
    var monthlyPrice: String? = "Fetching"
    var threeMonthPrice: String? = "Fetching"
    var sixMonthPrice: String? = "Fetching"
    var yearlyPrice: String? = "Fetching"
    var earnAmount: String? = "Fetching"
    /**
     * Reward balance read from the "rewards" preferences under balanceKey, with 0 when absent; it
     * is reloaded on create, on resume and when the dialog opens.
     */
    var balance = 0f
    /**
     * While true, handleExit returns at once. Inside this class it is cleared only by the
     * fromSplash and no-source branches of onCreate.
     */
    var isLoading = true
    val logTag = "InAppLogsDetails"
    /**
     * Milliseconds handed to LoadingTimer in the branch that shows the loading animation.
     */
    val splashDelay = 4000
    val balanceKey = "newMoney"
    /**
     * Chooses the price line in showPurchaseDialog: 1 uses the weekly price, 2 the monthly price,
     * and any other value only the currency symbol.
     */
    var selectedPlan = 0
    var premiumUser = false
    var isFirstUser = true
    /**
     * Counts formatPrice calls up to 2, so only the first successfully parsed price is stored in
     * App.firstPrice.
     */
    var priceStep = 0
    /**
     * Taken from the "permissionsActivity" extra; it chooses the loader branch in onCreate and the
     * exit route in handleExit.
     */
    var sourceActivity: String? = null
    /**
     * onBackPressed does nothing until this is true, so the system back key is ignored until
     * handleExit sets it.
     */
    var exitRequested = false
    /**
     * Gates every write to isActive in onPause, onResume and onBackPressed.
     */
    var clearActiveOnExit = true
    companion object {
        @JvmField
        var isActive = true

        @JvmStatic
        fun updateAlertDialogBalanceText(view: TextView, prefix: String?, amount: Float) {
            NumberFormat.getCurrencyInstance().format(amount)
            if (prefix != null) {
                if (prefix.isNotEmpty()) {
                    view.text = prefix + NumberUtils.formatAmount(amount)
                }
            } else {
                view.text = NumberUtils.formatAmount(amount)
            }
        }

        // Normalises a store price string and returns it with a 20% markup, prefixed by the currency symbol
        @JvmStatic
        fun formatPrice(activity: InAppActivityNew, price: String): String {
            try {
                // The amount with its separators, e.g. "$4.99" gives "4.99" and "4,99 €" gives
                // "4,99". A price with no digits throws here and ends in the "Fetching" fallback.
                val amount = Regex("\\d[\\d.,]*").find(price)!!.value.trimEnd('.', ',')
                // A separator before the last one or two digits is the decimal one; the others
                // group thousands and are dropped, so "1.299,99" becomes "1299.99".
                val separator = amount.indexOfLast { it == '.' || it == ',' }
                // For example, "4.99" has its separator at index 1 and length 4, and 4 − 1 = 3
                // counts as decimals. "1,299" gives 5 − 1 = 4, so the comma is treated as grouping
                // and the value becomes 1299.
                val hasDecimals = separator >= 0 && amount.length - separator <= 3
                val comma = hasDecimals && amount[separator] == ','
                if (comma) {
                    // commaDecimal records that the store price used a comma.
                    App.commaDecimal = true
                }
                val cleaned = if (hasDecimals) {
                    amount.substring(0, separator).replace(Regex("[.,]"), "") + "." + amount.substring(separator + 1)
                } else {
                    amount.replace(Regex("[.,]"), "")
                }
                val value = java.lang.Float.valueOf(cleaned).toFloat()
                // The first successful parse stores its value as App.firstPrice. A "Fetching"
                // input throws before this point, so it never uses up that first step.
                val step = activity.priceStep
                if (step == 0) {
                    App.firstPrice = value
                    activity.priceStep++
                } else if (step == 1) {
                    activity.priceStep = step + 1
                }
                // Adds 20% and rounds to two decimals, e.g. 4.99 × 1.2 = 5.988, then 598.8 rounds
                // to 599, giving "$ 5.99" with symbol "$".
                var result = App.currencySymbol + " " +
                    String.format(Locale.US, "%.2f", ((20 * value / 100 + value) * 100.0).roundToLong() / 100.0)
                if (comma) {
                    // The decimal comma comes back, e.g. "4,99 €" gives "5,99".
                    val dot = result.lastIndexOf('.')
                    // %.2f with Locale.US emits no grouping separators, so the last dot is always
                    // the decimal point being swapped back to a comma.
                    result = (result.substring(0, dot) + "," + result.substring(dot + 1)).trim()
                }
                return result
            } catch (e: Exception) {
                e.toString()
                return "Fetching"
            }
        }
    }

    /**
     * Assigned in onCreate; every method that touches views depends on it having run first.
     */
    lateinit var binding: ActivityInappBinding

    /**
     * True after onPause or handleExit, and false again on a resume that follows a pause.
     * postDelayedCheck posts nothing while it is true, and openMainOrAd opens MainActivity instead
     * of a purchase.
     */
    var paused = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_inapp)
        binding.setLifecycleOwner(this)

        // With "noValues" the one-second check is posted directly, without the paused test that
        // postDelayedCheck applies.
        if (intent.getBooleanExtra("noValues", false)) {
            Handler(Looper.getMainLooper()).postDelayed({ openMainOrAd() }, 1000)
        }
        sourceActivity = intent.getStringExtra("permissionsActivity")
        // The splash path shows the back button and ends loading at once; the no-source path does
        // the same without the back button. Otherwise the loading animation plays and LoadingTimer
        // runs for splashDelay (4000 ms).
        if (App.fromSplash) {
            binding.backButton.visibility = View.VISIBLE
            binding.progressBar.progress = 100
            isLoading = false
            restartLoader()
        } else if (sourceActivity.isNullOrEmpty()) {
            binding.progressBar.progress = 100
            isLoading = false
            restartLoader()
        } else {
            try {
                binding.loadingAnimation.playAnimation()
            } catch (e: Exception) {
                e.toString()
            }
            LoadingTimer(splashDelay.toLong(), this).start()
        }

        try {
            Glide
                .with(applicationContext)
                .load(R.drawable.center_screen_background)
                .into(binding.ivBackground)
            binding.ivPlayPause.setImageResource(R.drawable.pause_btn_new)
        } catch (_: Exception) {
        }
        balance = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE).getFloat(balanceKey, 0f)
        isFirstUser =
            applicationContext.getSharedPreferences("rewards", MODE_PRIVATE).getBoolean("firstUser", true)

        binding.headerAnimation.playAnimation()
        // Close goes through handleExit, which ignores taps while isLoading is true.
        binding.closeButton.setOnClickListener {
            handleExit()
        }
        // Each plan label starts its own product's purchase; the earn label goes through
        // watchRewardAd to the one-time product.
        binding.tvWeeklyPrice.setOnClickListener { purchaseWeekly() }
        binding.tvMonthlyPrice.setOnClickListener { purchaseMonthly() }
        binding.tvThreeMonthPrice.setOnClickListener { purchaseThreeMonths() }
        binding.tvSixMonthPrice.setOnClickListener { purchaseSixMonths() }
        binding.tvYearlyPrice.setOnClickListener { purchaseYearly() }
        binding.tvEarnPrice.setOnClickListener { watchRewardAd() }

        BillingHelper.setup(this)
        // An existing purchase swaps the continue button's text.
        if (BillingHelper.isPurchased) {
            val start = getString(R.string.continuebtn)
            binding.tvContinue.text = start

        }

        // updatePlanLabels reads App.currencySymbol before updatePriceTexts derives it again from
        // weeklyPrice. Any failure here leaves the "Fetching" texts in place.
        try {
            loadPrices()
            updatePlanLabels()
            updatePriceTexts()
        } catch (e: Exception) {
            e.toString()
        }

        loadBalance()
        wasPaused = false
        // With "noValues" the check is already posted above.
        if (!intent.getBooleanExtra("noValues", false)) postDelayedCheck()
        // Six slides are added in order before the adapter is attached. The indicator is bound
        // only after the pager has its adapter.
        val adapter = PremiumPagerAdapter(supportFragmentManager)
        val firstSlide = FirstSlideFragment()
        adapter.fragments.add(firstSlide)
        adapter.fragments.add(SecondSlideFragment())
        adapter.fragments.add(ThirdSlideFragment())
        adapter.fragments.add(FourthSlideFragment())
        adapter.fragments.add(FifthSlideFragment())
        adapter.fragments.add(SixthSlideFragment())
        binding.vpPremium.adapter = adapter
        binding.pageIndicator.setViewPager(binding.vpPremium)
        binding.vpPremium.currentItem = 0
        isActive = true
        // The work switches straight to Main, so it is queued on the main thread and runs after
        // onCreate returns, repeating the price fill with whatever BillingHelper holds by then.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                loadPrices()
                updatePlanLabels()
                updatePriceTexts()
            }
        }
    }

    fun postDelayedCheck() {
        // A pause after posting does not cancel the callback; openMainOrAd then sees paused and
        // opens MainActivity instead.
        if (!paused) Handler(Looper.getMainLooper()).postDelayed({ openMainOrAd() }, 1000)
    }

    fun openMainOrAd() {
        // A paused screen opens MainActivity. Otherwise, with billing ready and a yearly product,
        // the yearly subscription flow starts; if not, a retry toast shows. Exceptions are
        // swallowed.
        try {
            if (paused) {
                startActivity(Intent(this, MainActivity::class.java))
            } else if (BillingHelper.isBillingReady && BillingHelper.yearlyProduct != null) {
                BillingHelper.launchSubscriptionPurchase(this, BillingHelper.yearlyProduct!!)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.try_again_in_a_moment),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } catch (_: Exception) {
        }
    }

    fun logAnalyticsEvent(event: String, message: String) {
        // Sends one event with its text under the "message" key.
        Firebase.analytics.logEvent(event, Bundle().apply {
            putString("message", message)
        })
    }

    override fun onBackPressed() {
        // Only the exit path through handleExit sets exitRequested, so a plain back press is
        // consumed without effect.
        if (exitRequested) {
            if (clearActiveOnExit) isActive = false
            super.onBackPressed()
        }
    }

    fun handleExit() {
        // Setting paused first means a check still pending from postDelayedCheck opens
        // MainActivity rather than a purchase.
        if (isLoading) return
        paused = true
        // Coming from splash, MainActivity starts, the flag is cleared and this screen finishes.
        // From MainActivity, MainActivity is started through NavigationHelper.runAfter. Any other
        // source sets exitRequested and performs a real back press through the same helper.
        if (App.fromSplash) {
            startActivity(Intent(this, MainActivity::class.java))
            App.fromSplash = false
            finish()
        } else if (sourceActivity == "MainActivity") {
            NavigationHelper.runAfter(this) {
                this.startActivity(Intent(this, MainActivity::class.java))
            }
        } else {
            NavigationHelper.runAfter(this) {
                exitRequested = true
                onBackPressed()
            }
        }
    }

    fun loadPrices() {
        try {
            // A null product makes `!!` throw. The catch then skips the remaining assignments and
            // keeps the ones already made.
            weeklyPrice = BillingHelper.weeklyProduct!!.price
            monthlyPrice = BillingHelper.monthlyProduct!!.price
            threeMonthPrice = BillingHelper.threeMonthProduct!!.price
            sixMonthPrice = BillingHelper.sixMonthProduct!!.price
            yearlyPrice = BillingHelper.yearlyProduct!!.price

            // The one-time product's price fills the earn label and its marked-up original price.
            earnAmount = BillingHelper.oneTimeProduct!!.price


        } catch (exc: Exception) {
            exc.toString()
        }
    }

    /**
     * Expiry is now plus the given weeks, e.g. 4 weeks lands 28 days ahead. It is stored in
     * milliseconds as "expiryDate" next to "isPremiumUser" in the "rewards" preferences.
     */
    fun grantPremium(weeks: Int) {
        premiumUser = true
        val expiryDate = Calendar.getInstance().apply {
            add(Calendar.WEEK_OF_YEAR, weeks)
        }.timeInMillis

        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val formattedDateString = formatter.format(Date(expiryDate))

        applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .edit().putLong("expiryDate", expiryDate).apply()

        applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .edit().putBoolean("isPremiumUser", premiumUser).apply()

        Toast.makeText(
            this,
            getString(R.string.congrats_you_are_premium_user),
            Toast.LENGTH_LONG
        ).show()
    }

    fun isPremiumExpired(): Boolean {
        // The default -1 means no expiry was ever stored, which counts as expired. Otherwise the
        // premium expires once the current time is strictly later than the stored one.
        val expiryDate = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .getLong("expiryDate", -1L)

        if (expiryDate == -1L) return true

        val currentDate = Calendar.getInstance().timeInMillis
        return currentDate > expiryDate
    }

    fun watchRewardAd() {
        // Starts the one-time in-app purchase when billing is ready and the product is loaded;
        // otherwise it shows the retry toast.
        try {
            if (BillingHelper.isBillingReady && BillingHelper.oneTimeProduct != null) {
                BillingHelper.launchInAppPurchase(this, BillingHelper.oneTimeProduct!!)
            } else {
                Toast.makeText(
                    this, getString(
                        R.string
                            .try_again_in_a_moment
                    ), Toast.LENGTH_SHORT
                )
                    .show()
            }
        } catch (_: Exception) {
        }
    }

    fun purchaseWeekly() {
        // Like each purchase method here, it checks both billing readiness and the product, shows
        // the retry toast when either is missing, and swallows exceptions.
        try {
            if (BillingHelper.isBillingReady && BillingHelper.weeklyProduct != null) {
                BillingHelper.launchSubscriptionPurchase(this, BillingHelper.weeklyProduct!!)
            } else {
                Toast.makeText(
                    this, getString(R.string
                        .try_again_in_a_moment), Toast.LENGTH_SHORT
                )
                    .show()
            }

        } catch (_: Exception) {
        }
    }

    fun purchaseMonthly() {
        try {
            if (BillingHelper.isBillingReady && BillingHelper.monthlyProduct != null) {
                BillingHelper.launchSubscriptionPurchase(this, BillingHelper.monthlyProduct!!)
            } else {
                Toast.makeText(
                    this, getString(R.string
                        .try_again_in_a_moment), Toast.LENGTH_SHORT
                )
                    .show()
            }

        } catch (_: Exception) {
        }
    }

    fun purchaseSixMonths() {
        try {
            if (BillingHelper.isBillingReady && BillingHelper.sixMonthProduct != null) {
                BillingHelper.launchSubscriptionPurchase(this, BillingHelper.sixMonthProduct!!)
            } else {
                Toast.makeText(
                    this, getString(R.string
                        .try_again_in_a_moment), Toast.LENGTH_SHORT
                )
                    .show()
            }

        } catch (e: Exception) {
            e.toString()
        }
    }

    fun purchaseYearly() {
        try {
            if (BillingHelper.isBillingReady && BillingHelper.yearlyProduct != null) {
                BillingHelper.launchSubscriptionPurchase(this, BillingHelper.yearlyProduct!!)
            } else {
                Toast.makeText(
                    this, getString(R.string
                        .try_again_in_a_moment), Toast.LENGTH_SHORT
                )
                    .show()
            }
        } catch (_: Exception) {
        }
    }

    fun loadBalance() {
        // Rereads the stored balance so rewards saved while away show up after a resume.
        balance = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
            .getFloat(
                balanceKey, 0f
            )
    }

    fun updatePriceTexts() {
        try {
            val pattern: Pattern = Pattern.compile("\\s")
            val pattern1 = Regex("\\d+")
            // The text before the first digit run becomes the currency symbol, with whitespace
            // then removed. For example, "$4.99" gives "$" and "€ 4,99" gives "€", while "4,99 €"
            // gives an empty symbol.
            val input: CharSequence = weeklyPrice.toString()
            val nonwhitepace_values = pattern1.split(input, 2)
            App.currencySymbol =
                nonwhitepace_values.toTypedArray()[0]
            if (App.currencySymbol == "") {
                var checked = weeklyPrice?.let { it.trim() }
                if (checked != null) {
                    val digits = Regex("\\d+")
                    val input2: CharSequence = checked
                    val nonwhitepacesarray = digits.split(input2, 2)
                    checked = nonwhitepacesarray.toTypedArray()[0].trim()
                }
                App.currencySymbol = checked.toString()
            }

            val matcher = pattern.matcher(App.currencySymbol)
            App.currencySymbol = matcher.replaceAll("")

            // Each original-price line is the marked-up value from formatPrice, and each call also
            // advances priceStep.
            binding.tvWeeklyOriginalPrice.text = formatPrice(this, weeklyPrice.toString())
            binding.tvMonthlyOriginalPrice.text = formatPrice(this, monthlyPrice.toString())
            binding.tvThreeMonthOriginalPrice.text = formatPrice(this, threeMonthPrice.toString())
            binding.tvSixMonthOriginalPrice.text = formatPrice(this, sixMonthPrice.toString())
            binding.tvYearlyOriginalPrice.text = formatPrice(this, yearlyPrice.toString())
            binding.tvEarnOriginalPrice.text = formatPrice(this, earnAmount.toString())

        } catch (e: Exception) {
            e.toString()
        }
    }

    fun updatePlanLabels() {
        try {
            // Each label ends in a "/" suffix, which buildHighlightedText needs to find.
            binding.tvWeeklyPrice.text = buildHighlightedText("$weeklyPrice /Week")
            binding.tvMonthlyPrice.text = buildHighlightedText("$monthlyPrice /Month")
            binding.tvThreeMonthPrice.text = buildHighlightedText("$threeMonthPrice /3Months")
            binding.tvSixMonthPrice.text = buildHighlightedText("$sixMonthPrice /6Months")
            binding.tvYearlyPrice.text = buildHighlightedText("$yearlyPrice /Year")
            // The earn label shows the raw store price, with no suffix styling.
            binding.tvEarnPrice.text = earnAmount
            val fullText =
                getString(R.string.you_can_earn_part1) + " ${App.currencySymbol} " + getString(R.string.you_can_earn_part2)
            val spannable = SpannableStringBuilder(fullText)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                fullText.indexOf(App.currencySymbol),
                fullText.indexOf(App.currencySymbol) + App.currencySymbol.length,

                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        } catch (e: Exception) {
            e.toString()
        }
    }

    fun purchaseThreeMonths() {
        try {
            if (BillingHelper.isBillingReady && BillingHelper.threeMonthProduct != null) {
                BillingHelper.launchSubscriptionPurchase(this, BillingHelper.threeMonthProduct!!)
            } else {
                Toast.makeText(
                    this, getString(R.string
                        .try_again_in_a_moment), Toast.LENGTH_SHORT
                )
                    .show()
            }
        } catch (_: Exception) {
        }
    }

    fun buildHighlightedText(originalText: String): SpannableString {
        // The span runs from the first "/" to the end, e.g. "$4.99 /Week" styles "/Week". Text
        // without "/" yields -1, which setSpan rejects.
        val suffixStart = originalText.indexOf("/")
        val spannable = SpannableString(originalText)

        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            ),
            suffixStart,
            originalText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(12, true),
            suffixStart,
            originalText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun restartLoader() {
        // Cancelling first makes the animation restart from its beginning instead of continuing.
        binding.loadingAnimation.cancelAnimation()
        binding.loadingAnimation.playAnimation()
    }

    @SuppressLint("SetTextI18n")
    fun showPurchaseDialog(activity: InAppActivityNew) {
        try {
            val pDialog = Dialog(activity)
            pDialog.setContentView(R.layout.purchase_dialog)
            pDialog.window?.setBackgroundDrawableResource(R.drawable.alertdialog_bg)

            val rbCredits = pDialog.findViewById<RadioButton>(R.id.radioBtnCredit)
            val rbPlayStore = pDialog.findViewById<RadioButton>(R.id.radioBtnPlaystore)
            val purchaseButton = pDialog.findViewById<MaterialCardView>(R.id.btnBuy)
            val earnButton = pDialog.findViewById<MaterialCardView>(R.id.btnEarn)
            val titleView = pDialog.findViewById<TextView>(R.id.pDialogTitle)
            val priceView = pDialog.findViewById<TextView>(R.id.cardViewTv)
            val earnView = pDialog.findViewById<TextView>(R.id.tvEarnButton)
            val playStoreCard = pDialog.findViewById<ConstraintLayout>(R.id.dialogCardviewPlayStore)
            val creditBalCard = pDialog.findViewById<ConstraintLayout>(R.id.dialogCardviewBalance)
            val closeBtn = pDialog.findViewById<ConstraintLayout>(R.id.pDialogCross)
            var buyPrice = ""

            balance = applicationContext.getSharedPreferences("rewards", MODE_PRIVATE)
                .getFloat(
                    balanceKey, 0f
                )
            updateAlertDialogBalanceText(
                titleView,
                resources.getString(R.string.your_current_balance),
                balance
            )

            // The earn line always shows the weekly price, whichever plan is selected.
            earnView.text = resources.getString(R.string.earn) + " " + weeklyPrice
            rbPlayStore.isChecked = true

            when (selectedPlan) {
                1 -> {
                    priceView.text =
                        resources.getString(R.string.use) + " " + weeklyPrice + " " + resources.getString(
                            R.string.from_current_balance
                        )
                }

                2 -> {
                    priceView.text =
                        resources.getString(R.string.use) + " " + monthlyPrice + " " + resources.getString(
                            R.string.from_current_balance
                        )
                }

                else -> {
                    priceView.text =
                        resources.getString(R.string.use) + " " + App.currencySymbol + " " + resources.getString(R.string.from_current_balance)
                }
            }

            creditBalCard.setOnClickListener {
                rbCredits.isChecked = true
                rbPlayStore.isChecked = false
            }
            playStoreCard.setOnClickListener {
                rbPlayStore.isChecked = true
                rbCredits.isChecked = false
            }
            rbCredits.setOnClickListener {
                rbPlayStore.isChecked = false
                buyPrice = rbCredits.text.toString()
            }
            rbPlayStore.setOnClickListener {
                rbCredits.isChecked = false
                buyPrice = rbPlayStore.text.toString()
            }
            purchaseButton.setOnClickListener {
                // The weekly purchase starts only while the Play Store option is checked; the
                // dialog closes in either case.
                if (rbPlayStore.isChecked) purchaseWeekly()
                pDialog.dismiss()
            }
            earnButton.setOnClickListener {
                watchRewardAd()
            }
            closeBtn.setOnClickListener {
                // Closing the dialog also restarts the loader animation.
                pDialog.dismiss()
                restartLoader()
            }

            isFirstUser =
                applicationContext.getSharedPreferences("rewards", MODE_PRIVATE).getBoolean(
                    "firstUser",
                    true
                )
            // First-time users trigger an analytics event half a second after the dialog is built.
            if (isFirstUser) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        logAnalyticsEvent(
                            "first_time_purchase_prompted",
                            "logAnalytics : first_time_purchase_prompted "
                        )
                    },
                    500
                )
            }
            loadBalance()
            pDialog.show()
            pDialog.setCancelable(true)
        } catch (e: Exception) {
            e.toString()
        }
    }

    override fun onPause() {
        // Both flags are set before super.onPause so a check firing afterwards sees the paused
        // state.
        paused = true
        wasPaused = true
        super.onPause()
        if (clearActiveOnExit) isActive = false
    }

    override fun onResume() {
        // The check is re-posted only after an actual pause, since onCreate has already posted it
        // on the first start.
        if (wasPaused) {
            paused = false
            postDelayedCheck()
        }
        loadBalance()
        if (clearActiveOnExit) isActive = true
        super.onResume()
    }
}

/*
 * Lets the user enter a phone number and choose a country dialing code, and shows a reward-coin
 * balance. In onCreate it preselects the country whose code matches the device locale's region and
 * sets the click listeners. Picks made in the country picker come back through resultLauncher,
 * which has this activity as its callback, and onActivityResult then updates the flag, the code
 * and selectedCountry. The coin balance is read from the "rewards" preferences, or shown as 999
 * for premium users. It is refreshed on create and again on every resume. Pressing back goes
 * through AdManager before returning to MainActivity.
 */
package com.torlera.whatsweb.scanqr.qrscanner.whatsDirect.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import actions.OneStepClickListener
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import countries.CountryItemClickListener
import ads.AdManager
import ads.NativeAdLoader
import databinding.ScreenWhatsDirectBinding
import config.AppConfig
import whatsdirect.ScreenClickListener
import countries.Country
import countries.CountryData
import whatsdirect.PremiumClickListener
import java.util.Locale

class WhatsDirectScreen : AppCompatActivity(), ActivityResultCallback<ActivityResult> {


    var rewardCoins: Int? = null
    var bannerAdContainer: FrameLayout? = null
    lateinit var coinsLayout: ConstraintLayout
    lateinit var remainingCoinsText: TextView

    /**
     * This is registered while the fields are set up, which meets the rule that
     * registerForActivityResult must be called before the activity is started.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this)

    lateinit var binding: ScreenWhatsDirectBinding

    var selectedCountry: Country? = null
    var countryLayout: LinearLayout? = null
    var numberInput: EditText? = null
    var flagImage: ImageView? = null
    var premiumButton: ConstraintLayout? = null
    var isdCodeText: TextView? = null
    var numberEntry: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DataBindingUtil.setContentView(this, R.layout.screen_whats_direct)

        // A short debug toast appears only when App.screenNameToast is exactly "1".
        if (App.screenNameToast == "1") {
            Toast.makeText(
                this@WhatsDirectScreen, "WhatsDirectScreen Activity", Toast.LENGTH_SHORT
            ).show()
        }

        Glide.with(applicationContext)
            .load(R.drawable.center_screen_background).into(binding.backgroundImage)

        bannerAdContainer = findViewById(R.id.bannerAdViewContainer)
        val bannerAdParentLayout = findViewById<ConstraintLayout>(R.id.bannerAdParentLayout)
        val bannerAdLoadingText = findViewById<TextView>(R.id.bannerAdisLoading)

        NativeAdLoader.load(
            binding.nativeAdContainer,
            binding.bannerFrame,
            binding.flagImage,
            binding.remainingCoinsText,
            binding.isdCodeText,
            binding.rewardCoinsText,
            binding.rewardLabelText,
            binding.videoView,
            this@WhatsDirectScreen,
            binding.topLayout,
            binding.bottomLayout,
            binding.adCard
        )

        // The keyboard does not open when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        coinsLayout = findViewById(R.id.coinsLayoutUniversal)
        // The balance is shown here once, and onResume calls this again so that a balance changed
        // on another screen appears when the user returns.
        updateRewardCoins()

        countryLayout = findViewById(R.id.selectCountry)
        numberInput = findViewById(R.id.text)
        flagImage = findViewById(R.id.flag)
        premiumButton = findViewById(R.id.premium_btn)
        isdCodeText = findViewById(R.id.isdCode)
        numberEntry = findViewById(R.id.numberEntry)

        findViewById<LinearLayout>(R.id.btnBack)?.setOnClickListener(ScreenClickListener(this, 0))

        premiumButton?.setOnClickListener(PremiumClickListener(this, 13))

        // Preselect the country that matches the device locale
        if (selectedCountry == null) {
            // This is the locale's region and may be empty. In that case nothing matches, nothing
            // is preselected, and countryLayout gets its click listener below.
            val localeCountry: String? = Locale.getDefault().country

            // The loop does not stop at the first match. If several countries share a code, the
            // last one wins, and its index and country go into the click listener.
            CountryData.countries.forEachIndexed { index, country ->
                if (localeCountry.equals(country.countryCode, ignoreCase = true)
                ) {
                    flagImage!!.setImageResource(country.flagRes)
                    isdCodeText!!.text = country.isdCode
                    selectedCountry = country
                    countryLayout!!.setOnClickListener(
                        CountryItemClickListener(
                            index,
                            this,
                            country,
                            4
                        )
                    )
                }

            }

        }
        // Index -1 with a null country is the listener used when nothing was preselected.
        if (selectedCountry == null) countryLayout!!.setOnClickListener(CountryItemClickListener(-1, this, null, 4))
        findViewById<ConstraintLayout>(R.id.send).setOnClickListener(
            ScreenClickListener(
                this, 1
            )
        )
        coinsLayout.setOnClickListener(OneStepClickListener(this, 18))
    }

    /**
     * Premium users always see "999". For others the stored "reward" value decides: a stored 12
     * shows "12", and a missing key (-1) shows "30". Any other negative value leaves the text as
     * it was.
     */
    fun updateRewardCoins() {
        remainingCoinsText = findViewById(R.id.tv_Universal_Rcoins)
        if (AppConfig.isPremium) {
            remainingCoinsText.text = "999"
        } else {
            val prefs = getSharedPreferences("rewards", MODE_PRIVATE)
            rewardCoins = prefs.getInt("reward", -1)
            // -1 means no balance has been stored yet, so the starting balance is shown
            if (rewardCoins != -1) {
                if (rewardCoins!! >= 0) {
                    remainingCoinsText.text = rewardCoins.toString()
                }
            } else {
                remainingCoinsText.text = "30"
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        val resultIntent = result.data
        // A cancelled pick, or one without a "country" extra, keeps the current
        // selection.
        val country: Country? = if (result.resultCode == RESULT_OK) {
            resultIntent?.getParcelableExtra("country")
        } else {
            null
        }

        // Flag, code and selectedCountry change together so they stay in step. countryLayout's
        // listener is not replaced here, so it keeps the index and country it was given in
        // onCreate.
        country?.let {
            flagImage!!.setImageResource(it.flagRes)
            isdCodeText!!.text = it.isdCode
            selectedCountry = it
        }
    }

    override fun onBackPressed() {
        // MainActivity is started and this screen finished only inside the lambda, so both wait
        // until AdManager calls it. super.onBackPressed is never called.
        AdManager.showAd(this) {
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        updateRewardCoins()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the launcher so that no result callback stays tied to the destroyed
        // activity.
        resultLauncher.unregister()
    }
}

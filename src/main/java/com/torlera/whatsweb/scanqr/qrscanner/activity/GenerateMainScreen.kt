/*
 * Hub screen for QR generation. Four option indexes, 0 to 3, each have a card, a row and an action
 * view, and their clicks go to listener classes along with this activity and the index. The reward
 * counter is refreshed in onCreate and on every onResume, and the native ad is reloaded on every
 * resume, so returning from a form updates both. The companion object lets a form opened from this
 * hub pass its bitmap to GeneratePreview through the shared cachedBitmap field. Back either just
 * finishes, when the caller set generateQrCode, or goes through AdManager.showAd to MainActivity.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import ads.AdManager
import ads.NativeAdLoader
import config.AppConfig
import databinding.ActivityGenerateMainScreenBinding
import generate.ActionOptionClickListener
import generate.CardOptionClickListener
import generate.RowOptionClickListener
import com.torlera.whatsweb.scanqr.qrscanner.R

class GenerateMainScreen : AppCompatActivity() {
    private lateinit var binding: ActivityGenerateMainScreenBinding
    /**
     * Holds the last value read from the "reward" preference. It stays null for premium users,
     * because the premium branch never reads it.
     */
    private var rewardCount: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_generate_main_screen
        )
        // Shows the screen's name only when App.activityToastFlag is exactly "1".
        if (App.activityToastFlag == "1") {
            Toast.makeText(
                this@GenerateMainScreen,
                "GenerateMainScreen Activity",
                Toast.LENGTH_SHORT
            ).show()
        }
        Glide.with(applicationContext).load(R.drawable.center_screen_background)
            .into(binding.ivBackground)
        // ADJUST_RESIZE makes the window resize to fit above the soft keyboard instead of panning
        // its content.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding.cardOption0.setOnClickListener(CardOptionClickListener(this@GenerateMainScreen, 0))
        binding.cardOption1.setOnClickListener(CardOptionClickListener(this@GenerateMainScreen, 1))
        binding.rowOption1.setOnClickListener(RowOptionClickListener(this@GenerateMainScreen, 1))
        binding.actionOption1.setOnClickListener(ActionOptionClickListener(this@GenerateMainScreen, 1))
        binding.cardOption2.setOnClickListener(CardOptionClickListener(this@GenerateMainScreen, 2))
        binding.rowOption2.setOnClickListener(RowOptionClickListener(this@GenerateMainScreen, 2))
        binding.actionOption2.setOnClickListener(ActionOptionClickListener(this@GenerateMainScreen, 2))
        binding.cardOption3.setOnClickListener(CardOptionClickListener(this@GenerateMainScreen, 3))
        binding.rowOption3.setOnClickListener(RowOptionClickListener(this@GenerateMainScreen, 3))
        binding.actionOption3.setOnClickListener(ActionOptionClickListener(this@GenerateMainScreen, 3))
        binding.rowOption0.setOnClickListener(RowOptionClickListener(this@GenerateMainScreen, 0))
        updateRewardCount()
        binding.actionOption0.setOnClickListener(ActionOptionClickListener(this@GenerateMainScreen, 0))
    }
    override fun onResume() {
        super.onResume()
        updateRewardCount()
        // The ad is loaded here rather than in onCreate, so it is requested again each time the
        // screen returns to the foreground.
        NativeAdLoader.load(
            binding.antitheftAdCallToAction, binding.nativeAdContainer, binding.antitheftAdAppIcon,
            binding.antitheftAdHeadline, binding.antitheftAdBody, binding.antitheftAdPrice,
            binding.antitheftAdStore, binding.antitheftAdMedia, this@GenerateMainScreen,
            binding.adIsLoadingLayout, binding.antiTheftAdLayout, binding.nativeAdParent,
        )
    }
    /**
     * Premium users always see 999. Otherwise the stored "reward" count is shown, and -1 stands
     * for a missing key, which is shown as 30. For example, a stored 5 shows "5" and no key shows
     * "30". A stored -3 passes neither check and leaves the text unchanged.
     */
    fun updateRewardCount() {
        if (AppConfig.isPremium) {
            binding.tvRewardCount.text = java.lang.String.valueOf(999)
        } else {
            val sharedPreferences =
                getSharedPreferences("rewards", Context.MODE_PRIVATE)
            rewardCount = sharedPreferences.getInt(
                "reward",
                -1
            )
            if (rewardCount != -1) {
                if (rewardCount!! >= 0) {
                    binding.tvRewardCount.text = java.lang.String.valueOf(rewardCount)
                }
            } else {
                binding.tvRewardCount.text = java.lang.String.valueOf(30)
            }
        }
    }

    override fun onBackPressed() {
        // With generateQrCode=true, back only finishes and returns to the caller. Otherwise the
        // block given to AdManager.showAd opens MainActivity and finishes this screen.
        val generateQrCode =
            intent.getBooleanExtra("generateQrCode", false)
        if (generateQrCode) {
            finish()
        } else {
            AdManager.showAd(
                this@GenerateMainScreen
            ) {
                startActivity(
                    Intent(
                        applicationContext,
                        MainActivity::class.java
                    )
                )
                finish()
            }
        }
    }

    companion object {
        /**
         * Process-wide slot for the bitmap handed over by showPreview. This class never clears it,
         * so it keeps the last bitmap until the next call replaces it.
         */
        var cachedBitmap: Bitmap? = null

        /** Extra with which this hub's options open a form, whose QR then goes to GeneratePreview. */
        const val FROM_HUB = "fromGenerateMain"

        /** A form opened from this hub hands its QR to GeneratePreview in place of its dialog: true when it did. */
        fun showPreview(form: Activity, bmp: Bitmap?): Boolean {
            // Forms not opened from the hub get false and keep their own dialog flow, and nothing
            // is cached for them.
            if (!form.intent.getBooleanExtra(FROM_HUB, false)) return false
            // A null bitmap is stored as is. This method does not finish the form after starting
            // GeneratePreview.
            cachedBitmap = bmp
            form.startActivity(Intent(form, GeneratePreview::class.java))
            return true
        }
    }
}

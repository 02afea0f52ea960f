/*
 * Shows the privacy-policy splash, sets up its ad area and prepares reward and permission state
 * before the user moves on to PermissionsActivity. onCreate inflates the binding, starts the
 * animation, picks either the native ad card or the banner from AdConfig and App.bannerAdStatus,
 * and reveals the continue button after one second. For non-premium users it resets five
 * switchSpecialMode flags to false and sets five deductCoins flags to true in the "rewards"
 * preferences. It then records in PermissionsHandler.permissionsGranted whether every permission
 * needed on the running API level is already held. Both buttons route through navigateTo, which
 * waits on AdManager.showAd when ads are on.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.permissionsHandling.PermissionsActivity

import ads.AdManager
import ads.BannerAdLoader
import ads.NativeAdLoader

import config.AdConfig

import databinding.ActivityPrivacyPolicyBinding

import utils.PermissionsHandler

import config.AppConfig

class PrivacyPolicyActivity : AppCompatActivity() {
    /**
     * Assigned at the start of onCreate. restartAnimations and the click listeners read it, so
     * none of them may run before that assignment.
     */
    private lateinit var binding: ActivityPrivacyPolicyBinding
    /**
     * Filled from the "permissionsActivity" extra of the intent that launched this screen.
     */
    private var permissionsSource: String? = null
    private val splashDelayMillis = 3000
    private var autoAdvance = true
    private var isDelayDone = false

    /**
     * Stops any running playback before starting it again.
     */
    private fun restartAnimations() {
        binding.animationView.cancelAnimation()
        binding.animationView.playAnimation()
    }

    /**
     * Both branches start the same intent with the same "permissionsActivity" extra. With ads on,
     * this happens only when showAd invokes the callback.
     */
    private fun navigateTo(target: Class<*>) {
        if (App.adsEnabled) {
            AdManager.showAd(this) {
                val intent = Intent(this, target)
                    .putExtra("permissionsActivity", "MainActivity")
                startActivity(intent)
            }
        } else {
            val intent = Intent(this, target)
                .putExtra("permissionsActivity", "MainActivity")
            startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize the binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy)
        // With ads on, the animation start is wrapped in a try, so a failure there does not abort
        // the rest of onCreate.
        if (App.adsEnabled) {
            try {
                binding.animationView.playAnimation()
            } catch (e: Exception) {
                e.toString()
            }
            // Start the splash delay timer
            object : CountDownTimer(splashDelayMillis.toLong(), splashDelayMillis.toLong()) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                }
            }.start()
        } else {
            // With ads off, autoAdvance is cleared and the animation goes through
            // restartAnimations instead of the guarded start.
            autoAdvance = false
            restartAnimations()
        }
        // Toggle native/banner ad layouts
        if (AdConfig.shouldShowNativeAd(this@PrivacyPolicyActivity)) {
            binding.layoutBanner.setVisibility(View.GONE)
            binding.bannerSpacer.setVisibility(View.GONE)
            binding.layoutAdContainer.setVisibility(View.INVISIBLE)
            binding.cardNativeAd.setVisibility(View.VISIBLE)
            NativeAdLoader.load(
                binding.adRoot,
                binding.frameNativeAd,
                binding.imgAdIcon,
                binding.tvAdTitle,
                binding.tvAdBody,
                binding.tvAdCallToAction,
                binding.tvAdSponsor,
                binding.videoAd,
                this,
                binding.layoutAdContent,
                binding.layoutAdContainer,
                binding.cardNativeAd
            )
        } else {
            binding.layoutBanner.setVisibility(View.VISIBLE)
            binding.bannerSpacer.setVisibility(View.VISIBLE)
            binding.layoutAdContainer.setVisibility(View.GONE)
            binding.cardNativeAd.setVisibility(View.GONE)
            // A status of "1" loads the banner and "0" hides it. Any other value leaves the banner
            // layout visible without loading anything. The match is case-sensitive because
            // ignoreCase is false.
            if (App.bannerAdStatus.equals("1", false)) {
                BannerAdLoader.load(
                    applicationContext,
                    binding.frameBanner,
                    binding.layoutBanner,
                    binding.tvBannerLoading
                )
            } else if (App.bannerAdStatus.equals("0", false)) {
                binding.layoutBanner.setVisibility(View.GONE)
            }
        }
        // Loaded through applicationContext, so the Glide request is tied to the application
        // rather than to this activity's lifecycle.
        Glide.with(applicationContext)
            .load(R.drawable.center_screen_background)
            .into(binding.imgBackground)

        if (!isDelayDone) {
            // The continue button becomes visible one second after onCreate runs.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.btnContinue.visibility = View.VISIBLE
            }, 1000)
        }

        // Each write opens its own editor and applies asynchronously. All ten keys live in the
        // same "rewards" preferences file.
        if(!AppConfig.isPremium) {
            getSharedPreferences("rewards", Context.MODE_PRIVATE).edit().putBoolean("switchSpecialMode", false).apply()
            getSharedPreferences("rewards", Context.MODE_PRIVATE).edit().putBoolean("switchSpecialMode2", false).apply()
            getSharedPreferences("rewards", Context.MODE_PRIVATE).edit().putBoolean("switchSpecialMode3", false).apply()
            getSharedPreferences("rewards", Context.MODE_PRIVATE).edit().putBoolean("switchSpecialMode4", false).apply()
            getSharedPreferences("rewards", Context.MODE_PRIVATE).edit().putBoolean("switchSpecialMode5", false).apply()

            // Set deductCoins preference to true by default
            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
                .putBoolean("deductCoins", true).apply()
            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
                .putBoolean("deductCoinsAcc2", true).apply()
            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
                .putBoolean("deductCoinsAcc3", true).apply()
            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
                .putBoolean("deductCoinsAcc4", true).apply()
            applicationContext.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
                .putBoolean("deductCoinsAcc5", true).apply()
        }

        // Check if all necessary permissions are granted and set PermissionsHandler.permissionsGranted
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        }

        // Check if all permissions are granted using ContextCompat and update PermissionsHandler.permissionsGranted
        PermissionsHandler.permissionsGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requiredPermissions.all { permission ->
                ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            }
        } else {
            // For devices with an API level lower than 23, consider permissions as previously granted
            true
        }

        // Get the permission source from the intent
        permissionsSource = intent.getStringExtra("permissionsActivity")

        // Both buttons lead to PermissionsActivity through navigateTo, so with ads on a click
        // starts the activity only after the ad callback runs.
        binding.btnAccept.setOnClickListener {
            navigateTo(PermissionsActivity::class.java)
        }
        binding.btnContinue.setOnClickListener {
            navigateTo(PermissionsActivity::class.java)
            binding.btnContinue.visibility = View.VISIBLE
        }
    }
    /**
     * The empty override swallows the back key, so the user can leave only through the buttons.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }
    companion object {
        const val DEFAULT_FLAGS = 0
    }
}

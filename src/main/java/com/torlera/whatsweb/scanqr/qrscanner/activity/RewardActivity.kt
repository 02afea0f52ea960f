/*
 * Runs the reward-coin screen. The balance and a cap counter are kept in the private "rewards"
 * preferences under "reward" and "rewardLimiter", and both read as 30 when unset. onCreate loads
 * the background, banner and rewarded ad, fills the balance through updateRewardViews, and then
 * shows either the offer text or the limit text, based on the cap counter. addRewardCoins writes
 * both keys and is called from the ad listener and from RewardCoinsCallback. The listener is held
 * in AdManager until onDestroy clears it.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R

import callbacks.RewardClickListener

import ads.AdManager
import ads.BannerAdLoader

import databinding.ActivityRewardBinding

import config.AppConfig

import utils.ToastHelper

class RewardActivity : AppCompatActivity() {
    companion object {
        /**
         * Adds value to the balance but raises the cap counter by App.rewardCoins, not by value.
         * With reward 30, rewardLimiter 30, value 5 and App.rewardCoins 10, it writes 35 and 40.
         * It also copies the old balance into activity.storedReward and shows a long toast with
         * value formatted in. App.rewardCoins must be non-null or the !! throws.
         */
        fun addRewardCoins(activity: RewardActivity, context: Context, value: Int) {
            val sharedPreferences = context.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            activity.storedReward = sharedPreferences.getInt("reward", 30)

            val sharedPreferences2 = context.getSharedPreferences("rewards", Context.MODE_PRIVATE)
            val rewardLimiter = sharedPreferences2.getInt("rewardLimiter", 30)

            val newReward = activity.storedReward + value
            val newRewardLimiter = rewardLimiter + App.rewardCoins!!

            val editor = context.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new value.
            editor.putInt("reward", newReward).apply()

            val editor2 = context.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
            editor2.putInt("rewardLimiter", newRewardLimiter).apply()


            val toastMessage = context.getString(R.string.congratulations_coins_added_successfully, value)
            Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show()
        }
    }

    private lateinit var binding: ActivityRewardBinding
    private var currentReward = 0
    private var storedReward = 0
    private var isCoinsPending = true
    private var isRewardPending = true
    private var rewardLimit: Int? = null

    /**
     * Reloads rewardLimit and the balance from preferences, and onCreate needs rewardLimit set
     * here before its limit check unwraps it with !!. Premium users see 999 in both coin views
     * instead of the stored balance.
     */
    fun updateRewardViews() {
        val sharedPreferences = getSharedPreferences("rewards", MODE_PRIVATE)
        rewardLimit = sharedPreferences.getInt("rewardLimiter", 30)
        val reward = getSharedPreferences("rewards", MODE_PRIVATE).getInt("reward", 30)
        // The coins loader stops when the balance is positive, or when it is non-zero for premium
        // users. A balance of 0 leaves it animating and isCoinsPending true.
        if (reward != 0) {
            if (AppConfig.isPremium ||  reward > 0) {
                binding.coinsLoader.cancelAnimation()
                isCoinsPending = false
            }
        }
        if (AppConfig.isPremium) {
            binding.tvCoins.setText("999")
            binding.tvToolbarCoins.setText("999")
        } else {
            currentReward =
                this.getSharedPreferences("rewards", MODE_PRIVATE).getInt("reward", 30)
            binding.tvCoins.setText(currentReward.toString())
            binding.tvToolbarCoins.text = currentReward.toString()

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reward)
        Glide.with(applicationContext).load(R.drawable.center_screen_background)
            .into(binding.ivBackground)

        // Premium hides the banner. With ads on, the banner loads only if bannerAdStatus is also
        // "1", and a failure is only logged. With ads off, the layout is hidden only when
        // bannerAdStatus is "0" and is otherwise left as laid out.
        if (AppConfig.isPremium) {
            binding.bannerLayout.visibility = View.GONE
        } else if (App.adStatus == "1") {
            try {
                if (App.bannerAdStatus == "1") {
                    BannerAdLoader.load(
                        this,
                        binding.bannerContainer,
                        binding.bannerLayout,
                        binding.bannerPlaceholder
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (App.bannerAdStatus == "0") {
            binding.bannerLayout.visibility = View.GONE
        }
        Glide.with(this).load(R.drawable.app_logo_new).override(400)
            .into(binding.ivLogo)

        // A rewarded ad is requested only when AdManager holds none and the user is not premium.
        // The result goes to AdManager.RewardedAdLoadCallback, and a thrown exception is
        // swallowed.
        if (AdManager.rewardedAd == null) {
            if (!AppConfig.isPremium) {
                if (AdManager.rewardedAd == null && !AppConfig.isPremium) {
                    try {

                        val adRequest = AdRequest.Builder().build()
                        RewardedAd.load(
                            this,
                            App.rewardedAdUnitId.toString(),
                            adRequest,
                            AdManager.RewardedAdLoadCallback(this)
                        )

                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
        }
        updateRewardViews()

        // With rewardLimiter 40 and App.rewardCoinsLimit 50, the offer text shows: the get string,
        // App.rewardCoins, a space and the coins string. At 60, the watch button is dimmed to half
        // alpha and the limit text shows instead.
        if (rewardLimit!! <= App.rewardCoinsLimit!!) {
            val text =
                getString(R.string.get) + App.rewardCoins.toString() + " " + getString(R.string.coins)
            binding.tvGetCoins.text = text
            binding.tvGetCoins.visibility = View.VISIBLE
            binding.tvLimitReached.visibility = View.GONE


        } else {
            binding.btnWatchAd.alpha = 0.5f
            binding.tvGetCoins.visibility = View.GONE
            binding.tvLimitReached.visibility = View.VISIBLE
        }

        binding.btnBack.setOnClickListener(RewardClickListener(this, 0))

        binding.btnPremium.setOnClickListener(handlers.ActionClickListener(this, 13))

        binding.btnWatchAd.setOnClickListener(actions.ActionClickListener(this, 10))

        binding.btnClaim.setOnClickListener(RewardClickListener(this, 1))

        // With an ad already loaded, its loader stops at once. Otherwise a listener is placed in
        // AdManager so a later load or completion can update this screen.
        if (AdManager.rewardedAd != null) {
            binding.rewardAdLoader.cancelAnimation()
            isRewardPending = false
        } else {
            if (!isFinishing) {
                AdManager.listener = object : AdManager.CommonListener {
                    override fun onAdCompleted(adUnitId: String) {
                        binding.coinsLoader.cancelAnimation()
                        isCoinsPending = false
                        binding.layoutRewardDone.visibility = View.VISIBLE

                        val sharedPreferences = getSharedPreferences("rewards", MODE_PRIVATE)


                        val reward = sharedPreferences.getInt("reward", 30)
                        // Only an exactly empty balance is topped up, by 5 coins. addRewardCoins
                        // shows its own toast and raises the cap counter by App.rewardCoins, so
                        // two toasts appear.
                        if (reward == 0) {
                            addRewardCoins(this@RewardActivity, this@RewardActivity, 5)
                            updateRewardViews()
                            val toastMessage =
                                getString(R.string.five_coins_added_successfully)
                            ToastHelper.show(this@RewardActivity, toastMessage)
                        }
                    }

                    override fun onRewardedAdLoaded() {
                        binding.rewardAdLoader.cancelAnimation()
                        isRewardPending = false

                    }
                }

            }

        }

    }

    override fun onResume() {
        super.onResume()
        updateRewardViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared listener so AdManager stops holding and calling into this activity
        // once it is destroyed.
        AdManager.listener = null

    }

}

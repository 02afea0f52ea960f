package com.torlera.whatsweb.scanqr.qrscanner.activity

import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R

import utils.ToastHelper

/**
 * Passes App.rewardCoins as the amount, so balance and limiter both grow by the same number.
 * Throws if rewardCoins is null.
 */
class RewardCoinsCallback(private val activity: RewardActivity) : Function0<Unit> {
    override fun invoke() {
        // Retrieve the coin amount from app configuration
        val rewardCoins = App.rewardCoins!!
        // Add reward coins to the activity's preferences
        RewardActivity.addRewardCoins(activity, activity, rewardCoins)
        // Display a toast message indicating successful addition of coins
        ToastHelper.show(activity, activity.getString(R.string.coins_added_successfully))
    }
}

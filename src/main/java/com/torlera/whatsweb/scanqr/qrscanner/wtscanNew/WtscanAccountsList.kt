/*
 * Shows a list of account slots with linked or unlinked status, the user's coin balance and ads,
 * and opens the screen for a chosen slot. Opening a slot goes through coin checks backed by the
 * "rewards" SharedPreferences file. That file holds the integer "reward" balance, read as 30 when
 * the key is missing, and per-slot flags such as "deductCoinsAccN" and "btnAccountN". Login state
 * comes from LoginPreferences and is copied into the isAccountNLoggedIn fields by
 * refreshLoginStatus, which onCreate and onResume both run before any click handler reads those
 * fields. openAccount2–4 record the slot in selectedAccount before showing the coin dialog, and
 * the dialog's confirm button reads that value back.
 */
package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import com.torlera.whatsweb.scanqr.qrscanner.activity.RewardActivity

import ads.AdManager
import ads.BannerAdLoader
import ads.NativeAdLoader

import databinding.ActivityWtscanActivitiesHandler2Binding as WtscanActivitiesHandler2Binding

import config.AppConfig

import prefs.LoginPreferences

import utils.PermissionsHandler
import utils.ToastHelper

class WtscanAccountsList : AppCompatActivity() {
    /**
     * openAccount2–4 store these keys in selectedAccount, and the coin dialog's confirm handler
     * matches on them; accountKey5 is also passed as the reward-screen extra key for slot 5.
     */
    val accountKey1: String = "1"
    val accountKey2: String = "2"
    val accountKey3: String = "3"
    val accountKey4: String = "4"
    val accountKey5: String = "5"
    /**
     * onPause and onDestroy clear messages on this handler whose what code equals defaultFlag (0).
     */
    val uiHandler: Handler = Handler(Looper.getMainLooper())
    var interstitialShown = false
    var fallbackTitle: String? = null
    var selectedAccount: String? = null
    var interstitialAd: InterstitialAd? = null
    /**
     * These are cached copies of the LoginPreferences flags, written only by refreshLoginStatus.
     * The routing in openNextUnlinkedAccount and openAccount2–4 is only as current as the last
     * refresh.
     */
    var isAccount1LoggedIn = false
    var isAccount2LoggedIn = false
    var isAccount3LoggedIn = false
    var isAccount4LoggedIn = false
    var isAccount5LoggedIn = false
    /**
     * These guards are read in refreshLoginStatus. While a guard is false, a "userIsLoggedIn"
     * extra for that slot may write the stored login flag to true.
     */
    var loginCheckedAccount2 = false
    var loginCheckedAccount3 = false
    var loginCheckedAccount4 = false
    var loginCheckedAccount5 = false
    /**
     * This holds the last balance read by showCoinBalance, or -1 when no "reward" value is stored.
     */
    var rewardCoins: Int? = null
    lateinit var permissionsHandler: PermissionsHandler
    companion object {
        /**
         * Zero serves as the SharedPreferences mode (Context.MODE_PRIVATE is 0), as the handler
         * message code and as the lowest balance that gets displayed.
         */
        const val defaultFlag = 0
    }
    lateinit var binding: WtscanActivitiesHandler2Binding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wtscan_activities_handler2)
        // The rewarded ad is preloaded only when none is cached, the screen was not reached from
        // the scanner, the stored balance is exactly 0 and the user is not premium. A missing key
        // reads as 30, so a fresh install skips the preload.
        if (AdManager.rewardedAd == null && !Wtscan1.isFromScanner) {
            if (getSharedPreferences("rewards", defaultFlag).getInt("reward", 30) == defaultFlag) {
                if (AdManager.rewardedAd == null && !AppConfig.isPremium) {
                    try {
                        val adRequest = AdRequest.Builder().build()
                        // An exception thrown while building the request or starting the load is
                        // caught and discarded, so onCreate carries on.
                        RewardedAd.load(this, App.rewardedAdUnitId.toString(), adRequest, AdManager.RewardedAdLoadCallback(this))
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
        }
        if (Wtscan1.isFromScanner) {
            // The completion listener is registered with this activity, so the Task API drops it
            // when the activity stops. The fetch result itself is not handled here.
            App.remoteConfig?.fetch()?.addOnCompleteListener(this) { }
        }
        if ("1" == App.showScreenNameToast) {
            Toast.makeText(this, "WtscanActivitiesHandler2", Toast.LENGTH_SHORT).show()
        }
        // The handler must exist before requestPermissions, because onRequestPermissionsResult
        // forwards results to this same instance.
        permissionsHandler = PermissionsHandler(this)
        permissionsHandler.checkPermissions()
        permissionsHandler.requestPermissions()
        App.showAppOpenAd = false

        Glide.with(this).load(R.drawable.center_screen_background).into(binding.centerScreenBackground)

        showCoinBalance()

        if (Wtscan1.isFromScanner) {
            NativeAdLoader.loadNativeAd(binding.nativeAdContainer, this, binding.adIsLoadingLayout, binding.AdUpgarde)
            NativeAdLoader.loadNativeAd(binding.nativeAdContainer, this, binding.adIsLoadingLayout, binding.AdUpgarde)
        } else {

            NativeAdLoader.load(binding.FbAdNativeBannerAdWrapper, binding.NativeBannerAd, binding.AdIcon, binding.AdTitle, binding.AdBody, binding.AdDownload, binding.AdBtnText, binding.AdMedia, this, binding.AdIsLoading, binding.AdIsLoadingGreenText,binding.NativeBannerAdsFrom)
            // For non-premium users the upgrade view appears 2 seconds after creation; premium
            // users never see it.
            if (!AppConfig.isPremium) {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.AdUpgarde.visibility = View.VISIBLE
                }, 2000L)
            } else {
                binding.AdUpgarde.visibility = View.GONE
            }
        }
            // Only the values "1" and "0" are acted on. Any other status leaves the banner layout
            // as the layout file defines it.
            if (App.bannerAdStatus.equals("1", false)){
            BannerAdLoader.load(this, binding.BannerAd,binding.BannerAdLayout, binding.BannerAdsFrom)
        } else if (App.bannerAdStatus.equals("0", false)) {
            binding.BannerAdLayout.visibility = View.GONE
        }
        binding.settingsButton.setOnClickListener {
            ToastHelper.show(this) {
                startActivity(Intent(this, Settings::class.java))
            }
        }

        binding.settingsScrollBtn.setOnClickListener {
            ToastHelper.show(this) {
                binding.mainLayout.visibility = View.GONE
                binding.settingsLayout.visibility = View.VISIBLE
            }
        }
        // This is a nullable lookup, so a layout without btnBack simply gets no back handler.
        val backButton: LinearLayout? = findViewById(R.id.btnBack)
        backButton?.setOnClickListener {
            finish()
        }
        // This opens the first of slots 1–4 that is not linked, based on the flags that
        // refreshLoginStatus filled in.
        binding.linkAccountBtn.setOnClickListener {
            openNextUnlinkedAccount()
        }
        // This only ever sets the shared flag to true; nothing here resets it.
        if (intent.getBooleanExtra("QrUser", false)) {
            Wtscan1.isQrUser = true
        }

        // This runs before the click handlers are attached, so the login flags are filled in
        // before any button can route on them.
        refreshLoginStatus()

        val btnAccount1 = binding.btnAccountOne
        val btnAccount2 = binding.btnAccountTwo
        val btnAccount3 = binding.btnAccountThree
        val btnAccount4 = binding.btnAccountFour
        val btnAccount5 = binding.btnAccountFive
        val btnAccount6 = binding.btnAccountSix
        val btnLogoutAccount1 = binding.btnLogoutAccount1
        val btnLogoutAccount2 = binding.btnLogoutAccount2
        val btnLogoutAccount3 = binding.btnLogoutAccount3
        val btnLogoutAccount4 = binding.btnLogoutAccount4
        val btnLogoutAccount5 = binding.btnLogoutAccount5
        val btnLogoutAccount6 = binding.btnLogoutAccount6
        val switchLoginStatus1: SwitchCompat = binding.switchLoginStatus1
        val switchLoginStatus2: CompoundButton = binding.switchLoginStatus2
        val switchLoginStatus3: SwitchCompat = binding.switchLoginStatus3
        val switchLoginStatus4: SwitchCompat = binding.switchLoginStatus4
        val switchLoginStatus5: SwitchCompat = binding.switchLoginStatus5
        val switchLoginStatus6: SwitchCompat = binding.switchLoginStatus6

        // Slot 1 opens with no coin check and finishes this screen.
        btnAccount1.setOnClickListener {
            startActivity(Intent(this, Wtscan1::class.java))
            finish()
        }
        btnAccount2.setOnClickListener {
            openAccount2()
        }
        btnAccount3.setOnClickListener {
            openAccount3()
        }
        btnAccount4.setOnClickListener {
            openAccount4()
        }
        btnAccount5.setOnClickListener {
            // Slots 5 and 6 skip the confirmation dialog and go straight to the charge-once path.
            // Slot 6 uses the literal "6" as its reward extra key.
            openActivityWithCoins(Wtscan5::class.java, accountKey5, "deductCoinsAcc5")
        }

        btnAccount6.setOnClickListener {
            openActivityWithCoins(Wtscan6::class.java, "6", "deductCoinsAcc6")
        }
        // The switch listeners only relabel. Once they are attached, setting isChecked in
        // refreshLoginStatus fires them whenever the value changes, so the labels for slots 1–5
        // follow the stored state after a resume. Switch 6 is never refreshed.
        switchLoginStatus1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLoginStatus1.text = "On"
            } else {
                switchLoginStatus1.text = "Off"
            }
        }

        switchLoginStatus2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLoginStatus2.text = "On"
            } else {
                switchLoginStatus2.text = "Off"
            }
        }

        switchLoginStatus3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLoginStatus3.text = "On"
            } else {
                switchLoginStatus3.text = "Off"
            }
        }

        switchLoginStatus4.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLoginStatus4.text = "On"
            } else {
                switchLoginStatus4.text = "Off"
            }
        }

        switchLoginStatus5.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLoginStatus5.text = "On"
            } else {
                switchLoginStatus5.text = "Off"
            }
        }

        switchLoginStatus6.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchLoginStatus6.text = "On"
            } else {
                switchLoginStatus6.text = "Off"
            }
        }

        // Each logout button shows the dialog and sets the label to "Off" at once, whatever the
        // dialog outcome. Neither the stored login flag nor isChecked is changed here.
        btnLogoutAccount1.setOnClickListener {
            showLogoutDialog(this)
            switchLoginStatus1.text = "Off"
        }
        btnLogoutAccount2.setOnClickListener {
            showLogoutDialog(this)
            switchLoginStatus2.text = "Off"
        }
        btnLogoutAccount3.setOnClickListener {
            showLogoutDialog(this)
            switchLoginStatus3.text = "Off"
        }
        btnLogoutAccount4.setOnClickListener {
            showLogoutDialog(this)
            switchLoginStatus4.text = "Off"
        }
        btnLogoutAccount5.setOnClickListener {
            showLogoutDialog(this)
            switchLoginStatus5.text = "Off"
        }

        btnLogoutAccount6.setOnClickListener {
            showLogoutDialog(this)
            switchLoginStatus6.text = "Off"
        }
    }

    /**
     * Nothing is deducted on this path. Premium users go straight to Wtscan1, free access or a
     * balance of at least 5 goes through ToastHelper, and a smaller balance opens the reward
     * screen instead. For example, a balance of 4 opens RewardActivity with "btnHelp1", and a
     * missing balance reads as 30 and opens Wtscan1.
     */
    fun openWtscan1WithCoins() {
        if (AppConfig.isPremium) {
            // Both dialog flags are reset to false on every path that opens Wtscan1.
            applicationContext.getSharedPreferences("rewards", 0)?.edit()?.putBoolean("dontShowDialog", false)?.apply()
            applicationContext.getSharedPreferences("rewards", 0)?.edit()?.putBoolean("dontShowDialog2", false)?.apply()
            startActivity(Intent(this, Wtscan1::class.java))
            finish()
        } else {
            if (App.freeAccess) {
                applicationContext.getSharedPreferences("rewards", 0)?.edit()?.putBoolean("dontShowDialog", false)?.apply()
                applicationContext.getSharedPreferences("rewards", 0)?.edit()?.putBoolean("dontShowDialog2", false)?.apply()
                ToastHelper.show(this) {
                    startActivity(Intent(this, Wtscan1::class.java))
                    finish()
                }
            } else {
                if (this.getSharedPreferences("rewards", 0).getInt("reward", 30) >= 5) {
                    applicationContext.getSharedPreferences("rewards", 0)?.edit()?.putBoolean("dontShowDialog", false)?.apply()
                    applicationContext.getSharedPreferences("rewards", 0)?.edit()?.putBoolean("dontShowDialog2", false)?.apply()
                    ToastHelper.show(this) {
                        startActivity(Intent(this, Wtscan1::class.java))
                        finish()
                    }
                } else {
                    startActivity(Intent(this, RewardActivity::class.java).putExtra("btnHelp1", true))
                    Toast.makeText(this, this.getString(R.string.you_dont_have_enough_coins), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // Charges 5 coins only the first time flagKey is used; without enough coins the reward screen opens instead.
    fun openActivityWithCoins(activityClass: Class<*>, extraKey: String, flagKey: String) {
        if (AppConfig.isPremium) {
            startActivity(Intent(this, activityClass))
            finish()
        } else if (this.getSharedPreferences("rewards", 0).getInt("reward", 30) >= 5) {
            if (this.getSharedPreferences("rewards", 0).getBoolean(flagKey, true)) {
                // The flag is cleared before the deduction, so the charge is taken once per
                // flagKey. For example, the first open of slot 5 at 30 coins stores 25, and later
                // opens keep 25.
                this.getSharedPreferences("rewards", 0).edit().putBoolean(flagKey, false).apply()
                var coins = this.getSharedPreferences("rewards", 0).getInt("reward", 30)
                // The outer test already ensures at least 5 coins here, so the stored balance
                // cannot go below 0 through this path.
                if (coins > 0) {
                    coins -= 5
                    this.getSharedPreferences("rewards", 0).edit().putInt("reward", coins).apply()
                    Toast.makeText(this, this.getString(R.string.coins_used), Toast.LENGTH_LONG).show()
                }
                ToastHelper.show(this) {
                    startActivity(Intent(this, activityClass))
                    finish()
                }
            } else {
                ToastHelper.show(this) {
                    startActivity(Intent(this, activityClass))
                    finish()
                }
            }
        } else {
            // extraKey goes onto the reward intent as a true boolean extra; callers pass
            // "btnHelp2"–"btnHelp4", accountKey5 or "6".
            startActivity(Intent(this, RewardActivity::class.java).putExtra(extraKey, true))
            Toast.makeText(this, "You Don't Have Enough Coins!!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Slots are tried in the order 1 to 4, and only the first unlinked one is opened. When all
     * four are linked, nothing happens, and slot 5 is never considered. For example, with slot 1
     * linked and slot 2 not, openAccount2 runs.
     */
    fun openNextUnlinkedAccount() {
        when {
            !isAccount1LoggedIn -> {
                openWtscan1WithCoins()
            }

            !isAccount2LoggedIn -> {
                openAccount2()
            }

            !isAccount3LoggedIn -> {
                openAccount3()
            }

            !isAccount4LoggedIn -> {
                openAccount4()
            }
        }
    }
   /**
    * If neither slot 1 nor slot 2 is linked, the slot 1 flow runs instead. Unlike
    * openActivityWithCoins, the direct paths here do not finish this screen. "btnAccount2" is
    * written true on every non-fallback path, including before the user confirms the charge.
    */
   fun openAccount2() {
        if (!isAccount1LoggedIn && !isAccount2LoggedIn) {
            openWtscan1WithCoins()
        } else if (AppConfig.isPremium) {
            startActivity(Intent(this, Wtscan2::class.java))
            this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount2", true).apply()
        } else {
            // The "deductCoinsAcc2" flag reads as true until openActivityWithCoins clears it, so
            // the confirmation dialog shows on each attempt until the charge is made.
            if (this.getSharedPreferences("rewards", 0).getBoolean("deductCoinsAcc2", true)) {
                // selectedAccount must be set before the dialog is shown, because its confirm
                // handler routes on this value.
                selectedAccount = accountKey2
                showCoinDeductionDialog(this)
                this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount2", true).apply()
            } else {
                ToastHelper.show(this) {
                    startActivity(Intent(this, Wtscan2::class.java))
                }
                this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount2", true).apply()
            }
        }
    }

    /**
     * This follows the same routing as openAccount2 for slot 3, with "deductCoinsAcc3" and
     * "btnAccount3".
     */
    fun openAccount3() {
        if (!isAccount1LoggedIn && !isAccount3LoggedIn) {
            openWtscan1WithCoins()
        } else if (AppConfig.isPremium) {
            startActivity(Intent(this, Wtscan3::class.java))
            this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount3", true).apply()
        } else {
            if (this.getSharedPreferences("rewards", 0).getBoolean("deductCoinsAcc3", true)) {
                selectedAccount = accountKey3
                showCoinDeductionDialog(this)
                this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount3", true).apply()
            } else {
                ToastHelper.show(this) {
                    startActivity(Intent(this, Wtscan3::class.java))
                }
                this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount3", true).apply()
            }
        }
    }

    /**
     * This follows the same routing as openAccount2 for slot 4, with "deductCoinsAcc4" and
     * "btnAccount4".
     */
    fun openAccount4() {
        if (!isAccount1LoggedIn && !isAccount4LoggedIn) {
            openWtscan1WithCoins()
        } else if (AppConfig.isPremium) {
            startActivity(Intent(this, Wtscan4::class.java))
            this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount4", true).apply()
        } else {
            if (this.getSharedPreferences("rewards", 0).getBoolean("deductCoinsAcc4", true)) {
                selectedAccount = accountKey4
                showCoinDeductionDialog(this)
                this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount4", true).apply()
            } else {
                ToastHelper.show(this) {
                    startActivity(Intent(this, Wtscan4::class.java))
                }
                this.getSharedPreferences("rewards", 0).edit().putBoolean("btnAccount4", true).apply()
            }
        }
    }

    /**
     * The dialog reuses one layout for both its choices. Confirming hands the slot in
     * selectedAccount to openActivityWithCoins with a "btnHelpN" extra, which performs the charge.
     * The button labelled for premium and the cross only dismiss the dialog.
     */
    fun showCoinDeductionDialog(context: Context) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.playstore_alertdialog)
        dialog.window?.setBackgroundDrawableResource(R.drawable.alertdialog_bg)
        var yesbtn: Button = dialog.findViewById(R.id.btn_dialog_ok)
        var nobtn: Button = dialog.findViewById(R.id.btn_dialog_cancel)
        var dialogTitle: TextView = dialog.findViewById(R.id.dialog_title)
        var appIcon: ImageView = dialog.findViewById(R.id.AppIcon)
        var dialogCross: View = dialog.findViewById<ConstraintLayout>(R.id.DialogCross)
        dialogCross.visibility = View.VISIBLE
        appIcon.setImageResource(R.drawable.currency_icon)
        dialogTitle.text = context.getString(R.string.CoinDeductionDesc)
        nobtn.text = context.getString(R.string.buyPremium)
        yesbtn.text = context.getString(R.string.useCoins)
        dialogTitle.setTextColor(context.resources.getColor(R.color.black))
        nobtn.setOnClickListener {
            dialog.dismiss()
        }
        yesbtn.setOnClickListener {
            // A selectedAccount value other than "2", "3" or "4" opens nothing, and the dialog is
            // still dismissed.
            when (selectedAccount) {
                accountKey2 -> openActivityWithCoins(Wtscan2::class.java, "btnHelp2", "deductCoinsAcc2")
                accountKey3 -> openActivityWithCoins(Wtscan3::class.java, "btnHelp3", "deductCoinsAcc3")
                accountKey4 -> openActivityWithCoins(Wtscan4::class.java, "btnHelp4", "deductCoinsAcc4")
            }
            dialog.dismiss()
        }
        dialogCross.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    fun showDebugToast(message: String) {
        // The toast shows only when the remote value is exactly "1".
        if ("1" == App.showDebugToasts) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Intent extras are written to LoginPreferences first, then every flag is read back, so a
     * status passed in by an account screen is stored before the switches are set. Slot 1's flag
     * uses the key "isUserLoggedIn" with no suffix, and no extra updates it here.
     */
    fun refreshLoginStatus() {
        val switchLoginStatus1: SwitchCompat = binding.switchLoginStatus1
        val switchLoginStatus2: CompoundButton = binding.switchLoginStatus2
        val switchLoginStatus3: SwitchCompat = binding.switchLoginStatus3

        val switchLoginStatus4: SwitchCompat = binding.switchLoginStatus4
        val switchLoginStatus5: SwitchCompat = binding.switchLoginStatus5

        val loginStatusText1: TextView = binding.tvLoginStatus1
        val loginStatusText2: TextView = binding.tvLoginStatus2
        val loginStatusText3: TextView = binding.tvLoginStatus3
        val loginStatusText4: TextView = binding.tvLoginStatus4
        val loginStatusText5: TextView = binding.tvLoginStatus5

        val preferences = LoginPreferences(this)

        val userLoginExtra2 = intent.getStringExtra("userLoginExtra2")
        val userLoginExtra3 = intent.getStringExtra("userLoginExtra3")
        val userLoginExtra4 = intent.getStringExtra("userLoginExtra4")
        val userLoginExtra5 = intent.getStringExtra("userLoginExtra5")
        // Slots 2 and 3 share one if/else-if chain, so at most one of their four updates applies
        // per call. For example, if extra2 is "userIsLoggedIn" and extra3 is "userIsLoggedOut",
        // only slot 2 is written. A missing extra is null, and Kotlin's nullable equals returns
        // false against a non-null string.
        if (userLoginExtra2.equals("userIsLoggedIn", false) && !loginCheckedAccount2) {
            preferences.setBoolean("isUserLoggedIn2", true)
        } else if (userLoginExtra2.equals("userIsLoggedOut", false)) {
            preferences.setBoolean("isUserLoggedIn2", false)
        } else if (userLoginExtra3.equals("userIsLoggedIn", false) && !loginCheckedAccount3) {
            preferences.setBoolean("isUserLoggedIn3", true)
        } else if (userLoginExtra3.equals("userIsLoggedOut", false)) {
            preferences.setBoolean("isUserLoggedIn3", false)
        }
        // Slots 4 and 5 are checked separately, so their extras apply whatever happens with slots
        // 2 and 3. The activity's intent is kept, so onResume re-applies the same extras on each
        // call.
        if (userLoginExtra4.equals("userIsLoggedIn", false) && !loginCheckedAccount4) {
            preferences.setBoolean("isUserLoggedIn4", true)
        } else if (userLoginExtra4.equals("userIsLoggedOut", false)) {
            preferences.setBoolean("isUserLoggedIn4", false)
        }
        if (userLoginExtra5.equals("userIsLoggedIn", false) && !loginCheckedAccount5) {
            preferences.setBoolean("isUserLoggedIn5", true)
        } else if (userLoginExtra5.equals("userIsLoggedOut", false)) {
            preferences.setBoolean("isUserLoggedIn5", false)
        }

        isAccount1LoggedIn = preferences.sharedPreferences.getBoolean("isUserLoggedIn", false)
        isAccount2LoggedIn = preferences.sharedPreferences.getBoolean("isUserLoggedIn2", false)
        isAccount3LoggedIn = preferences.sharedPreferences.getBoolean("isUserLoggedIn3", false)
        isAccount4LoggedIn = preferences.sharedPreferences.getBoolean("isUserLoggedIn4", false)
        isAccount5LoggedIn = preferences.sharedPreferences.getBoolean("isUserLoggedIn5", false)

        // Assigning isChecked fires the On/Off listeners only when the value changes and only once
        // they are attached. onCreate attaches them after its first call here.
        switchLoginStatus1.isChecked = isAccount1LoggedIn
        switchLoginStatus2.isChecked = isAccount2LoggedIn
        switchLoginStatus3.isChecked = isAccount3LoggedIn
        switchLoginStatus4.isChecked = isAccount4LoggedIn
        switchLoginStatus5.isChecked = isAccount5LoggedIn

        if (switchLoginStatus1.isChecked) {
            loginStatusText1.text = getText(R.string.linked)
        } else {
            loginStatusText1.text = getText(R.string.unlinked)
        }
        if (switchLoginStatus2.isChecked) {
            loginStatusText2.text = getText(R.string.linked)
        } else {
            loginStatusText2.text = getText(R.string.unlinked)
        }
        if (switchLoginStatus3.isChecked) {
            loginStatusText3.text = getText(R.string.linked)
        } else {
            loginStatusText3.text = getText(R.string.unlinked)
        }
        if (switchLoginStatus4.isChecked) {
            loginStatusText4.text = getText(R.string.linked)
        } else {
            loginStatusText4.text = getText(R.string.unlinked)
        }

        if (switchLoginStatus5.isChecked) {
            loginStatusText5.text = getText(R.string.linked)
        } else {
            loginStatusText5.text = getText(R.string.unlinked)
        }
    }

    /**
     * The balance and login status are re-read on every resume, so changes made on the account or
     * reward screens show up when returning.
     */
    override fun onResume() {
        super.onResume()
        showCoinBalance()
        refreshLoginStatus()

        // The flag is not cleared here, so each resume while it is true schedules another launch.
        // A fresh Handler is used rather than uiHandler, so onPause's removeMessages does not
        // cancel this post.
        if (Wtscan1.openDownloadsOnResume) {
            Handler(Looper.getMainLooper()).postDelayed({
                ToastHelper.show(this) {
                    startActivity(Intent(this, DownloadsActivity::class.java))
                }
            }, 1000L)
        }
    }

    /**
     * Premium users always see 999. Otherwise a missing key shows 30, matching the default that
     * the coin checks read, and a stored 25 shows "25". A negative stored value other than -1
     * leaves the text unchanged.
     */
    fun showCoinBalance() {
        if (AppConfig.isPremium) {
            binding.currentCoins.text = 999.toString()
        } else {
            // -1 means no balance has been stored yet
            rewardCoins = this@WtscanAccountsList.getSharedPreferences("rewards", defaultFlag)
                ?.getInt("reward", -1)
            if (rewardCoins == -1) {
                binding.currentCoins.text = 30.toString()
            } else {
                if (rewardCoins!! >= defaultFlag) {
                    binding.currentCoins.text = rewardCoins.toString()
                }
            }
        }

    }

    /**
     * Results are passed to the handler created in onCreate.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsHandler.handleResult(requestCode, permissions, grantResults)
    }

    /**
     * Confirming only hands the dismissal to ToastHelper.show; no login preference is changed
     * here. The dialog is made non-cancelable right after show, so only its two buttons close it.
     */
    fun showLogoutDialog(context: Context) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.playstore_alertdialog)
        dialog.window?.setBackgroundDrawableResource(R.drawable.alertdialog_bg)

        var yesbtn: Button = dialog.findViewById(R.id.btn_dialog_ok)
        var nobtn: View = dialog.findViewById<Button>(R.id.btn_dialog_cancel)
        var dialogTitle: TextView = dialog.findViewById(R.id.dialog_title)
        var appIcon: ImageView = dialog.findViewById(R.id.AppIcon)


        appIcon.setImageResource(R.drawable.logout_icon_svg)
        dialogTitle.text = context.getString(R.string.LogOutDesc)
        yesbtn.text = context.getString(R.string.log_out)
        dialogTitle.setTextColor(context.resources.getColor(R.color.black))
        yesbtn.setOnClickListener {
            ToastHelper.show(this) {
                dialog.dismiss()
            }
        }
        nobtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Only messages with what code 0 are removed; the delayed posts made through new
            // Handler instances are not affected.
            uiHandler.removeMessages(defaultFlag)
        } catch (e: Exception) {
            e.toString()
        }
    }


    override fun onPause() {
        super.onPause()
        try {
            // This is the same cleanup as in onDestroy, run each time the screen leaves the
            // foreground.
            uiHandler.removeMessages(defaultFlag)
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * The scanner flag is reset before leaving, so the next creation of this screen takes the
     * non-scanner ad branches. super is not called, so the default back handling does not run.
     */
    override fun onBackPressed() {
        // Navigation to MainActivity and finishing are handed to ToastHelper.show together as one
        // block.
        Wtscan1.isFromScanner = false
        ToastHelper.show(this) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}

/*
 * Runs the scan menu screen. onCreate loads the background, asks for permissions through
 * PermissionsHandler, and reads the last activity name from the "PREFERENCE_NAME" preferences. It
 * then wires the premium, camera, gallery, back and coins views to their click listeners. The coin
 * balance comes from the "rewards" preferences and is refreshed in both onCreate and onResume, so
 * changes made on other screens show on return. Back navigation depends on
 * App.isPrivacyPolicyPending together with the stored name, and permission results go back to the
 * same PermissionsHandler.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R

import callbacks.CameraClickListener
import callbacks.GalleryResultCallback
import callbacks.PremiumClickListener

import config.AppConfig

import utils.PermissionsHandler

class ScanQrActivity : AppCompatActivity() {

    private lateinit var cameraButton: ConstraintLayout
    private lateinit var permissionsHandler: PermissionsHandler

    private var remainingCoins: Int? = null
    private lateinit var remainingCoinsView: TextView
    private lateinit var galleryButton: ConstraintLayout
    private var nativeAdContainer: FrameLayout? = null
    private lateinit var rewardCoinsLayout: ConstraintLayout

    private lateinit var premiumButton: ConstraintLayout

    private var activityName: String? = null
    /**
     * Reads the balance with -1 marking an absent key, and an absent key shows "30", the same
     * default RewardActivity uses. A value of 0 or more shows the number, and any other negative
     * value leaves the text unchanged. Premium shows 999.
     */
    private fun updateRemainingCoins() {
        remainingCoinsView = findViewById(R.id.tv_Universal_Rcoins)

        if (AppConfig.isPremium) {
            remainingCoinsView.text = "999"
        } else {

            remainingCoins =
                this.getSharedPreferences("rewards", MODE_PRIVATE).getInt("reward", -1)

            if (remainingCoins != -1) {
                if (remainingCoins!! >= 0)
                    remainingCoinsView.text = remainingCoins.toString()
            } else {
                remainingCoinsView.text = "30"

            }

        }
    }

    override fun onBackPressed() {
        // While the privacy policy is pending, a stored name of "PrivacyPolicy" clears the flag
        // and replaces this screen with MainActivity. Any other name opens PrivacyPolicyActivity
        // on top and keeps this screen. When nothing is pending, the default back runs and
        // MainActivity starts before this screen finishes.
        if(App.isPrivacyPolicyPending)
        {
            if (activityName=="PrivacyPolicy") {
                App.isPrivacyPolicyPending=false
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
            else {
                val intent = Intent(this@ScanQrActivity, PrivacyPolicyActivity::class.java).putExtra(
                    "permissionsActivity", "mainActivity")
                startActivity(intent)

            }
        }else {
            super.onBackPressed()
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr)
        val defaultImageResource = R.drawable.center_screen_background
        val image : ImageView = findViewById(R.id.iv_background)
        Glide.with(applicationContext).load(defaultImageResource)
            .into(image)
        permissionsHandler = PermissionsHandler(this)
        permissionsHandler.checkPermissions()
        val antiTheftAdLayout =
            findViewById<ConstraintLayout>(R.id.antiTheftAdLayout)
        val antiTheftAdMedia =
            findViewById<VideoView>(R.id.antitheft_ad_media)
        val sharedPreferences =
            getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
          // The default is "defactivity", so the back logic sees "PrivacyPolicy" only if it was
          // stored.
          activityName = sharedPreferences.getString("activity", "defactivity")

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        cameraButton = findViewById(R.id.cameraBtn)
        galleryButton = findViewById(R.id.gallerybtn)
        premiumButton = findViewById(R.id.premium_btn)
        nativeAdContainer = findViewById(R.id.native_ad_container)

        val nativePlaceholder =
            findViewById<RelativeLayout>(R.id.native_placeholder_hi)

        premiumButton.setOnClickListener(PremiumClickListener(this, 0))
        cameraButton.setOnClickListener(CameraClickListener(this, 0))

        galleryButton.setOnClickListener(handlers.ActionClickListener(this, 14))
        val backButton = findViewById<LinearLayout>(R.id.btnBack)
        // The safe call means no listener is set when the layout has no btnBack view.
        backButton?.setOnClickListener(PremiumClickListener(this, 1))
        rewardCoinsLayout = findViewById(R.id.coinsLayoutUniversal)



        updateRemainingCoins()
        // The coins area shares CameraClickListener with the camera button, and the two are told
        // apart by code 1 versus 0.
        rewardCoinsLayout.setOnClickListener(CameraClickListener(this, 1))


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsHandler.handleResult(requestCode, permissions, grantResults)
    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. Results go to GalleryResultCallback with code 0.
     */
    val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), GalleryResultCallback(this, 0))
    val screenWidth = 1080
    val screenHeight = 1920
    override fun onResume() {
        super.onResume()
        updateRemainingCoins()


    }

}

/*
 * Gate screen that waits until PermissionsHandler reports all needed permissions granted, then
 * opens MainActivity if the launching intent's "permissionsActivity" extra is "MainActivity". The
 * shared PermissionsHandler.permissionsGranted flag is refreshed by handleResult after a
 * permission dialog and by checkPermissions whenever the window regains focus, and each refresh is
 * followed by goOnIfGranted. Back presses are swallowed, so back does not leave this screen.
 * Non-premium users may see a banner ad, depending on App.adFlag.
 */
package com.torlera.whatsweb.scanqr.qrscanner.permissionsHandling

import ads.BannerAdLoader
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import databinding.ActivityPermissions2Binding
import com.bumptech.glide.Glide
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import config.AppConfig
import utils.PermissionsHandler

class PermissionsActivity : AppCompatActivity() {

    private lateinit var dataBinding: ActivityPermissions2Binding
    private var permissionsActivityExtra: String? = null
    private lateinit var permissionsHandler: PermissionsHandler

    /**
     * Toggles the permission prompt layout, not the banner: it is hidden once permissions are
     * granted and shown otherwise.
     */
    private fun updateBannerVisibility() {
        if (PermissionsHandler.permissionsGranted) {
            dataBinding.permissionLayout.visibility = View.GONE
        } else {
            dataBinding.permissionLayout.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Back press is ignored on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_permissions2)
        dataBinding.lifecycleOwner = this

        // Load background
        Glide.with(this).load(R.drawable.center_screen_background).into(dataBinding.ivBackground)

        // Read once in onCreate; any other value, including a missing extra, means no screen opens
        // after granting.
        permissionsActivityExtra = intent.getStringExtra("permissionsActivity")
        permissionsHandler = PermissionsHandler(this)

        if (AppConfig.isPremium) {
            dataBinding.bannerAdParentLayout.visibility = View.GONE
        } else {
            try {
                // Flag "1" loads a banner into the container, "0" hides the banner area, and any
                // other value leaves the layout as inflated.
                if (App.adFlag == "1") {
                    BannerAdLoader.load(
                        this,
                        dataBinding.bannerAdViewContainer,
                        dataBinding.bannerAdParentLayout,
                        dataBinding.bannerAdisLoading
                    )
                } else if (App.adFlag == "0") {
                    dataBinding.bannerAdParentLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        updateBannerVisibility()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsHandler.handleResult(requestCode, permissions, grantResults)
        goOnIfGranted()
    }

    override fun onResume() {
        super.onResume()
        updateBannerVisibility()
    }

    /**
     * Focus returns when a system permission dialog or a settings screen closes, so permissions
     * are rechecked here as well as in onRequestPermissionsResult.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Check permissions when window gains focus
        if (hasFocus) {
            permissionsHandler.checkPermissions()
            goOnIfGranted()
        }
    }

    /** Once every permission is granted, goes on to the screen the "permissionsActivity" extra names. */
    private fun goOnIfGranted() {
        if (PermissionsHandler.permissionsGranted && permissionsActivityExtra == "MainActivity") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}

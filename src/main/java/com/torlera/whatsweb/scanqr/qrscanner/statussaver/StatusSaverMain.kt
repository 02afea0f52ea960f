/*
 * Main status screen that shows statuses in tabs through StatusPagerAdapter. Its companion object
 * holds state shared with other screens: the preferences, the chosen status folder Uri and the
 * path lists. onCreate resets those lists, stores the preferences, then sets up the pager only
 * when storage access exists; otherwise it sends the user to PermissionActivity. A banner ad is
 * shown or hidden by App.adFlag, and back goes through AdManager.showAd before returning to
 * MainActivity.
 */
package com.torlera.whatsweb.scanqr.qrscanner.statussaver

import adapters.StatusPagerAdapter
import admodel.LoadedAd
import ads.AdManager
import ads.BannerAdLoader
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity
import fabactions.FabClickListener

class StatusSaverMain : AppCompatActivity() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: StatusPagerAdapter? = null

    // banner
    private var bannerAdContainer: FrameLayout? = null
    private var bannerAdParent: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_saver_main)


        val isDebugEnabled = "1" == App.debugFlag
        if (isDebugEnabled) {
            Toast.makeText(this, "StatusSaverMain Activity", Toast.LENGTH_SHORT).show()
        }




        bannerAdContainer = findViewById(R.id.bannerAdViewContainer)
        bannerAdParent = findViewById(R.id.bannerAdParentLayout)
        val bannerAdLoadingText: TextView = findViewById(R.id.bannerAdisLoading)

        // Flag "1" loads the banner, "0" hides its parent, and any other value leaves it as
        // inflated.
        if (App.adFlag.equals("1", false)) {
            BannerAdLoader.load(
                applicationContext, bannerAdContainer, bannerAdParent,
                bannerAdLoadingText
            )
        } else if (App.adFlag.equals("0", false)) {
            bannerAdParent?.visibility = View.GONE
        }

        findViewById<FloatingActionButton>(R.id.saved).
            setOnClickListener(FabClickListener(this,18))

        // Each onCreate replaces the shared lists with empty ones, so paths gathered by an earlier
        // instance are dropped.
        imagePaths = ArrayList<String>()
        videoPaths = ArrayList<String>()
        ArrayList<String>()
        statusPaths = ArrayList<String>()
        savedPaths = ArrayList<String>()
        tabLayout = findViewById(R.id.tabs)
        val relativeLayout = findViewById<ConstraintLayout>(R.id.rl_main)
        viewPager = findViewById(R.id.viewpager_fragments)
        // Assigned before the consent check below and before SavedStatusActivity reads it through
        // the companion; while it is null, that screen skips its consent write.
        preferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        preferences!!.getInt("counter", 0)

        // On Android 10 and later, access comes from a folder Uri that PermissionActivity saved
        // under "path"; earlier versions rely on WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val sharedPreferences: SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val path = sharedPreferences.getString("path", "")!!
            if (path.isNotEmpty()) {
                // Kept in the companion so other classes can reach it without passing it along; it
                // is set only when "path" is non-empty.
                statusFolderUri = Uri.parse(sharedPreferences.getString("path", ""))
                setupViewPager()
            } else {
                startActivity(Intent(this@StatusSaverMain, PermissionActivity::class.java))
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setupViewPager()
        } else {
            startActivity(Intent(this@StatusSaverMain, PermissionActivity::class.java))
        }

        // First launch only: writing consent_showed as "true" makes later launches skip this
        // block.
        if (preferences!!.getString("consent_showed", "")!!.isEmpty()) {
            val edit: SharedPreferences.Editor = preferences!!.edit()
            edit.putInt("consent", 1)
            edit.putString("consent_showed", "true")
            edit.apply()
        }
    }

    private fun setupViewPager() {
        pagerAdapter = StatusPagerAdapter(supportFragmentManager)
        viewPager!!.adapter = pagerAdapter
        tabLayout!!.setupWithViewPager(viewPager)
    }

    override fun onBackPressed() {
        // Navigation to MainActivity runs inside the callback given to showAd, not
        // directly after the call.
        AdManager.showAd(this) {
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()
        }
    }

    companion object {
        @JvmField
        var preferences: SharedPreferences? = null
        @JvmField
        var loadedAds: List<LoadedAd?>? = null
        @JvmField
        var statusFolderUri: Uri? = null
        @JvmField
        var imagePaths: ArrayList<String>? = null
        @JvmField
        var videoPaths: ArrayList<String>? = null
        @JvmField
        var statusPaths: ArrayList<String>? = null
        @JvmField
        var savedPaths: ArrayList<String>? = null
    }
}

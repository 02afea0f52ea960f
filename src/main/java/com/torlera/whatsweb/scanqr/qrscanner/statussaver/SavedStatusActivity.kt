/*
 * Shows saved statuses in tabs, using the same layout as StatusSaverMain with the floating save
 * button hidden. Before the pager is set up, the screen needs storage access: on Android 10 and
 * later that is a folder Uri stored under "path", and on older versions it is the
 * WRITE_EXTERNAL_STORAGE permission. Without access, PermissionActivity is started and the pager
 * stays empty. The screen writes StatusSaverMain.statusFolderUri and reads
 * StatusSaverMain.preferences, both shared statics, and shows or hides a banner ad by App.adFlag.
 */
package com.torlera.whatsweb.scanqr.qrscanner.statussaver

import adapters.SavedStatusPagerAdapter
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
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R

class SavedStatusActivity : AppCompatActivity() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: SavedStatusPagerAdapter? = null

    // banner ad
    private var bannerAdContainer: FrameLayout? = null
    private var bannerAdParent: ConstraintLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_saver_main)


        val imagePaths = ArrayList<String>()
        val videoPaths = ArrayList<String>()
        val imageSavePaths = ArrayList<String>()
        val imageViewPaths = ArrayList<String>()
        val savedPaths = ArrayList<String>()



        tabLayout = findViewById(R.id.tabs)
        val relativeLayout = findViewById<ConstraintLayout>(R.id.rl_main)
        viewPager = findViewById(R.id.viewpager_fragments)
        findViewById<FloatingActionButton>(R.id.saved).visibility = View.GONE

        // From Android 10 the stored "path" string decides access; the empty default means no
        // folder has been picked yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val sharedPreferences: SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            val path = sharedPreferences.getString("path", "")!!
            if (path.isNotEmpty()) {
                // Published through the shared static, so code reading
                // StatusSaverMain.statusFolderUri sees this folder.
                StatusSaverMain.statusFolderUri = Uri.parse(sharedPreferences.getString("path", ""))
                setupViewPager()
            } else {
                startActivity(Intent(this@SavedStatusActivity, PermissionActivity::class.java))
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setupViewPager()
        } else {
            startActivity(Intent(this@SavedStatusActivity, PermissionActivity::class.java))
        }

        try {
            // StatusSaverMain.preferences is only assigned in StatusSaverMain.onCreate; if it is
            // still null here, the !! throws and the empty catch skips the consent write.
            val consentShowed: String = StatusSaverMain.preferences!!.getString("consent_showed", "")!!
            // Runs once: after "consent_showed" is set to "true", the string is non-empty and
            // later launches skip this block.
            if (consentShowed.isEmpty()) {
                val edit: SharedPreferences.Editor = StatusSaverMain.preferences!!.edit()
                edit.putInt("consent", 1)
                edit.putString("consent_showed", "true")
                edit.apply()
            }
        } catch (unused: Exception) {
        }



        bannerAdContainer = findViewById(R.id.bannerAdViewContainer)
        bannerAdParent = findViewById(R.id.bannerAdParentLayout)
        val bannerAdLoadingText: TextView = findViewById(R.id.bannerAdisLoading)

        // Flag "1" loads the banner, "0" hides its parent, and other values leave the area as
        // inflated.
        if (App.adFlag.equals("1", false)) {
            BannerAdLoader.load(
                applicationContext, bannerAdContainer, bannerAdParent,
                bannerAdLoadingText
            )
        } else if (App.adFlag.equals("0", false)) {
            bannerAdParent?.visibility = View.GONE
        }

    }

    /**
     * Called only after access is confirmed; otherwise the pager and tabs stay empty.
     */
    private fun setupViewPager() {
        pagerAdapter = SavedStatusPagerAdapter(supportFragmentManager)
        viewPager!!.adapter = pagerAdapter
        tabLayout!!.setupWithViewPager(viewPager)
    }

}

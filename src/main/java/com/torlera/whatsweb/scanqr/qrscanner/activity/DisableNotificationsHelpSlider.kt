/*
 * Shows a four-page swipeable guide under either a native ad or a banner ad, and the choice is
 * made once in onCreate. onCreate binds every ad view first. AdConfig.shouldShowNativeAd then
 * decides which ad area is visible and which loader receives the views. Only after that are the
 * slide layouts stored and passed through SliderAdapter to the ViewPager and the dots indicator.
 * StartWtscanAction and FinishAction are callable objects that leave the screen, one by opening
 * Wtscan1 and the other by just finishing. Back is ignored until the "firstLaunchDone1" flag in
 * the "rewards" preferences is true.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.wtscanNew.Wtscan1
import ads.BannerAdLoader
import ads.NativeAdLoader
import config.AdConfig
import navigation.NextClickListener

class DisableNotificationsHelpSlider : AppCompatActivity() {

    private var dotsIndicator: SpringDotsIndicator? = null
    private var currentPosition = 0
    private lateinit var sliderAdapter: SliderAdapter
    private lateinit var nextButton: Button
    /**
     * Slide layout resource ids in page order. SliderAdapter reads this lateinit array for the
     * page count and for each inflation, so it must be assigned before the adapter is attached.
     */
    private lateinit var layoutsWtscan: IntArray
    private var native_ad_container: FrameLayout? = null
    private lateinit var nativeAdParent: MaterialCardView
    private var bannerAdViewContainer: FrameLayout? = null
    private lateinit var bannerAdParentLayout: ConstraintLayout
    private lateinit var bannerAdDividerLine: View

    //    Backup native layout=============
    private lateinit var adLoadingTv: TextView
    private lateinit var adIsLoadingLayout: ConstraintLayout
    private lateinit var antiTheftAdLayout: ConstraintLayout
    private lateinit var antitheftAdAppIcon: ImageView
    private lateinit var antitheftAdHeadline: TextView
    private lateinit var antitheftAdBody: TextView
    private lateinit var antitheftAdPrice: TextView
    private lateinit var antitheftAdStore: TextView
    private lateinit var antitheftAdCallToAction: Button
    private lateinit var appAdVideo: VideoView

    /**
     * Registered on the pager in onCreate, but every callback of NoOpPageChangeListener is empty,
     * so page changes trigger nothing in this activity.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = NoOpPageChangeListener()
    
    class NoOpPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    private lateinit var viewPager: ViewPager


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_disable_notfications_help_slider)

        val imageView: ImageView = findViewById(R.id.iv_background)
        // Glide is given the application context, so this background request follows the
        // application's lifecycle rather than this activity's.
        Glide.with(applicationContext).load(R.drawable.center_screen_background).into(imageView)
        appAdVideo = findViewById(R.id.antitheft_ad_media)
        native_ad_container = findViewById(R.id.native_ad_container)
        nativeAdParent = findViewById(R.id.nativeAdParent)
        bannerAdViewContainer = findViewById(R.id.bannerAdViewContainer)
        bannerAdParentLayout = findViewById(R.id.bannerAdParentLayout)
        bannerAdDividerLine = findViewById(R.id.bannerAdDividerLine)
        adLoadingTv = findViewById(R.id.bannerAdisLoading)

//====================backup_ad
        adIsLoadingLayout = findViewById(R.id.adIsLoadingLayout)
        antiTheftAdLayout = findViewById(R.id.antiTheftAdLayout)
        antitheftAdAppIcon = findViewById(R.id.antitheft_ad_app_icon)
        antitheftAdHeadline = findViewById(R.id.antitheft_ad_headline)
        antitheftAdBody = findViewById(R.id.antitheft_ad_body)
        antitheftAdPrice = findViewById(R.id.antitheft_ad_price)
        antitheftAdStore = findViewById(R.id.antitheft_ad_store)
        antitheftAdCallToAction = findViewById(R.id.antitheft_ad_call_to_action)
//====================backup_ad

        if (AdConfig.shouldShowNativeAd(this@DisableNotificationsHelpSlider)) {
            //Native
            bannerAdParentLayout.setVisibility(View.GONE)
            bannerAdDividerLine.setVisibility(View.GONE)
            // In native mode the backup ad layout starts INVISIBLE rather than GONE, so it keeps
            // its space in the layout until the loader changes it.
            antiTheftAdLayout.setVisibility(View.INVISIBLE)
            nativeAdParent.setVisibility(View.VISIBLE)


            // Passes the backup ad views, the native container, the loading layout and the card
            // parent to NativeAdLoader.load, with this activity as the context.
            NativeAdLoader.load(
                antitheftAdCallToAction, native_ad_container, antitheftAdAppIcon,
                antitheftAdHeadline, antitheftAdBody, antitheftAdPrice, antitheftAdStore,
                appAdVideo, this@DisableNotificationsHelpSlider, adIsLoadingLayout,
                antiTheftAdLayout, nativeAdParent
            )
        } else {
            // Banner mode shows the banner area and its divider and hides both native areas before
            // the status check below runs.
            bannerAdParentLayout.setVisibility(View.VISIBLE)
            bannerAdDividerLine.setVisibility(View.VISIBLE)
            antiTheftAdLayout.setVisibility(View.GONE)
            nativeAdParent.setVisibility(View.GONE)
            // The comparison is case-sensitive. "1" loads a banner and "0" hides the banner area
            // again. Any other value leaves the area visible with only what the layout itself
            // contains.
            if (App.bannerAdStatus.equals(
                    "1",
                    false
                )
            ) {
                BannerAdLoader.load(
                    applicationContext,
                    bannerAdViewContainer,
                    bannerAdParentLayout,
                    adLoadingTv
                )
            } else if (App.bannerAdStatus.equals(
                    "0",
                    false
                )
            ) {
                bannerAdParentLayout.visibility = View.GONE
            }
        }

        viewPager = findViewById(R.id.view_pager_new)
        nextButton = findViewById(R.id.btn_next)
        dotsIndicator = findViewById(R.id.dot2)
        // There are four layouts, so getCount returns 4 and pages run from index 0 to 3.
        layoutsWtscan = intArrayOf(
            R.layout.disable_notifications_slide1,
            R.layout.disable_notifications_slide2,
            R.layout.disable_notifications_slide3,
            R.layout.disable_notifications_slide4,
        )
        sliderAdapter = SliderAdapter()
        viewPager.adapter = sliderAdapter
        viewPager.addOnPageChangeListener(pageChangeListener)
        // The indicator is bound only after the adapter is set, so the pager it receives already
        // has its pages.
        dotsIndicator?.setViewPager(viewPager)

        nextButton.setOnClickListener(NextClickListener(this, 4))

    }


    override fun onBackPressed() {
        val sharedPreferences = applicationContext.getSharedPreferences(
            "rewards", Context.MODE_PRIVATE
        )
        // A missing key reads as false. On a first run, back presses are swallowed and the
        // activity stays open.
        val isDone: Boolean = sharedPreferences.getBoolean("firstLaunchDone1", false)
        if (isDone) {
            super.onBackPressed()
        }
    }


    /**
     * Each page is a freshly inflated view that also serves as its own key object, which is why
     * isViewFromObject compares by identity.
     */
    private inner class SliderAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return layoutsWtscan.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The view is inflated with attachToRoot false and then added explicitly, so it sits
            // in the container exactly once before being returned as the key.
            val view: View = inflater.inflate(layoutsWtscan[position], container, false)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key object is the page view itself, so it can be cast and removed from the
            // container directly.
            container.removeView(obj as View)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Callable that starts Wtscan1 and then finishes this slider, so the slider does not remain
     * beneath the new screen.
     */
    class StartWtscanAction(private val slider: DisableNotificationsHelpSlider) : () -> Unit {
        override fun invoke() {
            slider.startActivity(Intent(slider, Wtscan1::class.java))
            slider.finish()
        }

    }

    /**
     * Callable that only finishes the slider without starting anything.
     */
    class FinishAction(private val slider: DisableNotificationsHelpSlider) : () -> Unit {
        override fun invoke() {
            slider.finish()
        }
    }
}

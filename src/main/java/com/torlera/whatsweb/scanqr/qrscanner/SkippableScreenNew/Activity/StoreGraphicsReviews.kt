/*
 * An activity that shows two swipeable image carousels, an ad area, a smiley rating widget and
 * buttons that send feedback, move forward or return to MainActivity. All setup happens in
 * onCreate in a fixed order: it inflates the layout and binds views, then picks the native or the
 * banner ad branch, then fills both pagers and finally attaches listeners. The ad loaders receive
 * the bound views, so view lookup must come before either branch runs. The back button and the
 * exit card share one route, which goes through ToastHelper to MainActivity.
 */
package com.torlera.whatsweb.scanqr.qrscanner.SkippableScreenNew.Activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.hsalf.smilerating.SmileRating
import com.torlera.whatsweb.scanqr.qrscanner.AppLifeCycle.App
import com.torlera.whatsweb.scanqr.qrscanner.R
import com.torlera.whatsweb.scanqr.qrscanner.activity.MainActivity

import actions.IndexedClickListener

import adapters.StoreGraphicsAdapter
import adapters.StoreReviewsAdapter

import ads.BannerAdLoader
import ads.NativeAdLoader


import callbacks.IndexedListener

import config.AdConfig

import storegraphics.StoreGraphicsClickListener
import storegraphics.StoreGraphicsPageCallback
import storegraphics.StoreGraphicsPageTransformer

import utils.ToastHelper

/**
 * Every lateinit field is assigned in onCreate after setContentView. Reading one earlier throws
 * UninitializedPropertyAccessException.
 */
class StoreGraphicsReviews : AppCompatActivity() {
    lateinit var storeGraphicsViewPager: ViewPager2
    lateinit var storeReviewsViewPager: ViewPager2
    lateinit var imageList1: ArrayList<Int>
    lateinit var imageList2: ArrayList<Int>
    /**
     * These ad views are nullable, and onCreate dereferences them with !!. A layout that lacks any
     * of these ids would therefore crash at the first visibility change.
     */
    var nativeAdContainer: FrameLayout? = null
    var nativeAdParent: MaterialCardView? = null
    var bannerAdViewContainer: FrameLayout? = null
    var bannerAdParentLayout: ConstraintLayout? = null
    var bannerAdDividerLine: View? = null
    lateinit var appAdVideo: VideoView
    lateinit var adLoadingTv: TextView
    lateinit var adIsLoadingLayout: ConstraintLayout
    lateinit var antiTheftAdLayout: ConstraintLayout
    lateinit var antitheftAdAppIcon: ImageView
    lateinit var antitheftAdHeadline: TextView
    lateinit var antitheftAdBody: TextView
    lateinit var antitheftAdPrice: TextView
    lateinit var antitheftAdStore: TextView
    lateinit var antitheftAdCallToAction: Button

    @SuppressLint("MissingInflatedId")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_graphics_reviews)

        // The antitheft_* views make up the native ad template that NativeAdLoader fills.
        appAdVideo = findViewById(R.id.antitheft_ad_media)

        nativeAdContainer = findViewById(R.id.native_ad_container)
        nativeAdParent = findViewById(R.id.nativeAdParent)
        bannerAdViewContainer = findViewById(R.id.bannerAdViewContainer)
        bannerAdParentLayout = findViewById(R.id.bannerAdParentLayout)
        bannerAdDividerLine = findViewById(R.id.bannerAdDividerLine)
        adLoadingTv = findViewById(R.id.bannerAdisLoading)
        adIsLoadingLayout = findViewById(R.id.adIsLoadingLayout)
        antiTheftAdLayout = findViewById(R.id.antiTheftAdLayout)

        antitheftAdAppIcon = findViewById(R.id.antitheft_ad_app_icon)
        antitheftAdHeadline = findViewById(R.id.antitheft_ad_headline)
        antitheftAdBody = findViewById(R.id.antitheft_ad_body)
        antitheftAdPrice = findViewById(R.id.antitheft_ad_price)
        antitheftAdStore = findViewById(R.id.antitheft_ad_store)
        antitheftAdCallToAction = findViewById(R.id.antitheft_ad_call_to_action)





        // Glide loads the full-screen background off the main thread. The application context ties
        // the request to the app rather than to this activity.
        val bg = findViewById<ImageView>(R.id.iv_background)
        Glide.with(applicationContext)
            .load(R.drawable.center_screen_background)
            .into(bg)

        // In the native path the template is set INVISIBLE, not GONE, so it keeps its layout space
        // until the loader handles it. The banner row and its divider are removed entirely.
        if (AdConfig.shouldShowNativeAd(this)) {
            bannerAdParentLayout!!.visibility = View.GONE
            bannerAdDividerLine!!.visibility = View.GONE
            antiTheftAdLayout.visibility = View.INVISIBLE
            nativeAdParent!!.visibility = View.VISIBLE

            NativeAdLoader.load(
                antitheftAdCallToAction,
                nativeAdContainer,
                antitheftAdAppIcon,
                antitheftAdHeadline,
                antitheftAdBody,
                antitheftAdPrice,
                antitheftAdStore,
                appAdVideo,
                this,
                adIsLoadingLayout,
                antiTheftAdLayout,
                nativeAdParent
            )
        } else {
            bannerAdParentLayout!!.visibility = View.VISIBLE
            bannerAdDividerLine!!.visibility = View.VISIBLE
            antiTheftAdLayout.visibility = View.GONE
            nativeAdParent!!.visibility = View.GONE
            // "1" loads the banner, "0" hides the banner area
            if (App.bannerAdStatus.equals("1", false)) {
                BannerAdLoader.load(
                    applicationContext,
                    bannerAdViewContainer,
                    bannerAdParentLayout,
                    adLoadingTv
                )
            } else if (App.bannerAdStatus.equals("0", false)) {
                bannerAdParentLayout!!.visibility = View.GONE
            }
        }

        intent.getStringExtra("activity")

        storeGraphicsViewPager = findViewById(R.id.viewPagerStoreGraphics)

        // The three drawables are shown in list order, so the first page is R.drawable.second.
        imageList1 = ArrayList()
        imageList1.add(R.drawable.second)
        imageList1.add(R.drawable.first)
        imageList1.add(R.drawable.third)


        val adapter = StoreGraphicsAdapter(
            imageList1,
            storeGraphicsViewPager
        )


        storeGraphicsViewPager.adapter = adapter

        // With three pages and a limit of 3, every page stays bound, so swiping never rebinds one.
        storeGraphicsViewPager.offscreenPageLimit = 3

        // Turning off both clipToPadding and clipChildren lets neighbouring or transformed pages
        // draw outside the pager's content box instead of being cut off.
        storeGraphicsViewPager.clipToPadding = false

        storeGraphicsViewPager.clipChildren = false

        // ViewPager2's only child is its internal RecyclerView, which exists right after
        // inflation. Setting its overscroll mode removes the edge glow at the first and last page.
        storeGraphicsViewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER


        storeReviewsViewPager = findViewById(R.id.viewPagerStoreReviews)

        imageList2 = ArrayList()
        imageList2.add(R.drawable.review1)
        imageList2.add(R.drawable.review2)
        imageList2.add(R.drawable.review3)


        val adapter2 = StoreReviewsAdapter(
            imageList2,
            storeReviewsViewPager
        )


        storeReviewsViewPager.adapter = adapter2

        storeReviewsViewPager.offscreenPageLimit = 3

        storeReviewsViewPager.clipToPadding = false

        storeReviewsViewPager.clipChildren = false

        storeReviewsViewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER


        // CompositePageTransformer runs its transformers in the order added, so the 40-pixel
        // margin offset is applied before StoreGraphicsPageTransformer. The reviews pager gets no
        // transformer.
        val compositeTransformer = CompositePageTransformer()
        compositeTransformer.addTransformer(androidx.viewpager2.widget.MarginPageTransformer(40))
        compositeTransformer.addTransformer(StoreGraphicsPageTransformer())

        // Apply the composite transformer to the ViewPager2
        storeGraphicsViewPager.setPageTransformer(compositeTransformer)


        storeGraphicsViewPager.setPageTransformer(compositeTransformer)

        // The callback receives this activity, so page changes in the graphics pager can reach the
        // activity's state.
        val pageChangeCallback = StoreGraphicsPageCallback(this)

        storeGraphicsViewPager.registerOnPageChangeCallback(pageChangeCallback)


        // The two forward buttons use different listener classes, each built with this activity
        // and an integer argument.
        val forwardBtn = findViewById<ConstraintLayout>(R.id.forwardBtn1)
        forwardBtn.setOnClickListener(IndexedClickListener(this, 3))

        val forwardBtn2 = findViewById<ConstraintLayout>(R.id.forwardBtn2)
        forwardBtn2.setOnClickListener(StoreGraphicsClickListener(this, 1))

        val btnCancel = findViewById<MaterialCardView>(R.id.btnCancel)
        btnCancel.setOnClickListener {

            sendFeedbackEmail()
        }

        // Exiting and pressing back both pass a lambda to ToastHelper.show that starts
        // MainActivity and finishes this activity. Whether and when the lambda runs is decided
        // inside ToastHelper.
        findViewById<MaterialCardView>(R.id.btnExit).setOnClickListener {
            ToastHelper.show(this) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }

        // The rating widget forwards smiley selections to an IndexedListener built with this
        // activity and 13.
        val smileRating = findViewById<SmileRating>(R.id.smile_rate_new)
        smileRating.setOnSmileySelectionListener(IndexedListener(this, 13))


    }

    /**
     * The method builds a mailto URI with no address before the question mark. The recipient is
     * supplied through the to parameter from R.string.feedback_email, together with a fixed
     * subject and body. The resulting URI is mailto:?subject=Feedback&body=QR
     * Torlera&to=<feedback_email>.
     */
    fun sendFeedbackEmail() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val data =
                Uri.parse("mailto:?subject=" + "Feedback" + "&body=" + "QR Torlera" + "&to=" + getString(
                    R.string.feedback_email))
            intent.setData(data)
            // Wrapping the intent in a chooser asks the user to pick a mail app each time instead
            // of using a default.
            startActivity(Intent.createChooser(intent, "Send feedback"))
        } catch (ex: Exception) {
            Toast.makeText(
                this,
                getString(R.string.sorry_you_dont_have_mail),
                Toast.LENGTH_SHORT
            ).show()
            ex.printStackTrace()
        }
    }

    /**
     * This overrides the legacy back callback, so back presses follow the same ToastHelper route
     * as the exit card.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        ToastHelper.show(this) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}

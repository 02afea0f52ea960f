/*
 * Hosts the status pages in a ViewPager with a TabLayout and a back button, plus ads that are
 * requested only when CheckPurchases.isPurchase is false and the matching Common flags and IDs
 * allow them. Interstitials from the Facebook Audience Network SDK and from AdMob are loaded ahead
 * of time, and one is shown whenever a tab is selected. Each is reloaded after dismissal, so the
 * next tab change has one ready. An adaptive AdMob banner is placed in banner_layout, which is
 * shown or hidden according to the load result.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.torlera.whatsweb.scanqr.qrscanner.R;
import com.torlera.whatsweb.scanqr.qrscanner.adapter.StatusPagerAdapter;
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases;
import com.torlera.whatsweb.scanqr.qrscanner.model.Common;

public class StatusSaverActivity extends AppCompatActivity {


    ViewPager mViewPager;
    TabLayout mTabLayout;
    StatusPagerAdapter statusPagerAdapter;
    ImageView backBtn;
    RelativeLayout banner_layout;
    /**
     * Facebook interstitial used on tab changes; it is replaced on each loadInterstitialTab call.
     */
    com.facebook.ads.InterstitialAd interstitialAdTabs;
    /**
     * Set by the AdMob load callback and cleared on load failure and as soon as the ad is shown. A
     * non-null value therefore means an ad that is ready to show once.
     */
    InterstitialAd interstitialAdAdmobTabs;
    AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_saver);
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tablayout);
        banner_layout = findViewById(R.id.banner_layout);

        // Each ad has three gates: the network is enabled, its tab or banner switch is on, and its
        // unit ID is non-empty. Both interstitial networks can load at the same time; tab
        // selection below decides which one is shown.
        if (!CheckPurchases.isPurchase) {
            if (Common.fb_ads) {
                if (Common.fb_inter_tab_status) {
                    if (!Common.fb_inter_id.isEmpty()) {
                        loadInterstitialTab(Common.fb_inter_id);
                    }
                }
            }

            if (Common.admob_ads) {
                if (Common.admob_inter_tab_status) {
                    if (!Common.admob_inter_id.isEmpty()) {
                        load_admob_interstitial_tab(Common.admob_inter_id);
                    }
                }
            }

            if (Common.admob_ads) {
                if (Common.admob_banner_status) {
                    if (!Common.admob_banner_id.isEmpty()) {
                        loadBannerAdmob(Common.admob_banner_id);
                    }
                }
            }

        }

        backBtn = findViewById(R.id.backBtn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The Facebook ad takes priority once it has finished loading; otherwise the AdMob ad is
        // used if one is held. If neither is ready, the tab changes with no ad.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (interstitialAdTabs != null && interstitialAdTabs.isAdLoaded()) {
                    interstitialAdTabs.show();
                } else if (interstitialAdAdmobTabs != null) {
                    // The callback is attached just before each show because the held
                    // InterstitialAd object changes after every reload.
                    interstitialAdAdmobTabs.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field at show time keeps the same AdMob ad from being
                            // shown again on a quick second tab change before it is dismissed.
                            interstitialAdAdmobTabs = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal starts the next load. The field stays null until that
                            // load's callback runs, so tab changes in between show no AdMob ad.
                            load_admob_interstitial_tab(Common.admob_inter_id);
                        }

                    });
                    interstitialAdAdmobTabs.show(StatusSaverActivity.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The pager adapter is built on the support fragment manager, and setupWithViewPager then
        // creates the tabs from the adapter's pages.
        statusPagerAdapter = new StatusPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(statusPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Creates a new interstitial object on every call, releasing the one before. Dismissal calls
     * this again, so another ad is loading for the next tab change. Errors are only logged, which
     * leaves isAdLoaded() false and lets the AdMob ad be shown instead.
     */
    public void loadInterstitialTab(String fb_inter_id) {
        if (interstitialAdTabs != null) {
            interstitialAdTabs.destroy();
        }
        interstitialAdTabs = new com.facebook.ads.InterstitialAd(this, fb_inter_id);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadInterstitialTab(Common.fb_inter_id);
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.d("error", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("ad", "loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is attached through the load config. Loading is asynchronous, so
        // isAdLoaded() in onTabSelected becomes true only after onAdLoaded fires.
        interstitialAdTabs.loadAd(
                interstitialAdTabs.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


    }

    /** The ads hold this activity, so they are released with it. */
    @Override
    protected void onDestroy() {
        if (interstitialAdTabs != null) {
            interstitialAdTabs.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    private void load_admob_interstitial_tab(String admob_inter_id) {

        // AdMob's static load delivers the ad only through this callback; the method itself
        // returns nothing, and the field is the only place the result lands.
        InterstitialAd.load(this, admob_inter_id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAdAdmobTabs = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAdAdmobTabs = null;
                    }
                });
    }


    /**
     * The banner is created in code and added to banner_layout before it is sized and loaded.
     */
    private void loadBannerAdmob(String admob_banner_id) {
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(admob_banner_id);
        banner_layout.addView(bannerAdView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float widthPixels = displayMetrics.widthPixels;
        // Adaptive banners take their width in dp, so the pixel width is divided by density. For
        // example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);
        bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("onAdFailedToLoad", loadAdError.toString());
                // Hiding the container on failure keeps an empty strip from taking up space;
                // onAdLoaded makes it visible again.
                banner_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                banner_layout.setVisibility(View.VISIBLE);
            }
        });
        // loadAd is asynchronous, and banner_layout's visibility changes only through the listener
        // above.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }
}

/*
 * Shows a welcome screen with four paid-plan buttons and a next button that leads to MainActivity,
 * and preloads interstitial ads for users who have not purchased. onCreate starts loading a
 * Facebook Audience Network interstitial and an AdMob interstitial. Each one loads only when the
 * flags in Common enable it and its unit id is non-empty, and the load callbacks store the ready
 * ads in the two fields. The next button shows whichever ad is ready, preferring Facebook;
 * dismissing the ad opens MainActivity and finishes this screen, and with no ad ready the button
 * navigates at once. The plan buttons pass a product detail from CheckPurchases to its billing
 * launcher only once its client is ready.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.torlera.whatsweb.scanqr.qrscanner.R;
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases;
import com.torlera.whatsweb.scanqr.qrscanner.model.Common;

public class WelcomeScreen extends AppCompatActivity {
    ImageView lifetime, week1, week4, month3;
    ImageView nextBtn;
    /**
     * Both interstitial fields stay null until their loaders assign them. The AdMob field is set
     * only in its load callback and is cleared again once the ad is on screen, so the next button
     * reads null as "no AdMob ad".
     */
    com.facebook.ads.InterstitialAd interstitialAd_fb;
    InterstitialAd interstitialAd_admob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);

        // Audience Network is initialised before the Facebook interstitial is built further down
        // in onCreate.
        AudienceNetworkAds.initialize(this);

        // load fb ads
        if (!CheckPurchases.isPurchase) {
            if (Common.fb_ads && Common.fb_inter_inapp && !Common.fb_inter_id.isEmpty()) {
                loadInterstitialFb(Common.fb_inter_id);
            }
        }
        // Both networks may load at the same time, but when both succeed the next button shows
        // only the Facebook ad.
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads && Common.admob_inter_inapp && !Common.admob_inter_id.isEmpty()) {
                loadInterstitialAdmob(Common.admob_inter_id);
            }
        }


        lifetime = findViewById(R.id.lifetime);
        week1 = findViewById(R.id.week1);
        week4 = findViewById(R.id.week4);
        month3 = findViewById(R.id.month3);
        nextBtn = findViewById(R.id.nextBtn);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdLoaded covers a Facebook ad that was built but is still loading or failed to
                // load. In that case control falls through to AdMob or to direct navigation.
                if (interstitialAd_fb != null && interstitialAd_fb.isAdLoaded()) {
                    interstitialAd_fb.show();
                } else if (interstitialAd_admob != null) {
                    // The callback is attached just before show, so MainActivity opens either when
                    // the ad is dismissed or when it fails to show, rather than leaving the user
                    // on this screen.
                    interstitialAd_admob.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Intent intent = new Intent(WelcomeScreen.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // An interstitial is single-use, so the reference is dropped as soon
                            // as the ad is displayed.
                            interstitialAd_admob = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Intent intent = new Intent(WelcomeScreen.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    interstitialAd_admob.show(WelcomeScreen.this);
                }  else {
                    // No ad is ready because the user purchased, the flags are off, the load is
                    // still running or the load failed, so navigation happens immediately.
                    Intent intent = new Intent(WelcomeScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Each plan button follows the same pattern: billing starts only when the billing client
        // is ready and that plan's product detail is non-null. Otherwise a short toast asks the
        // user to retry.
        lifetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPurchases.isBpClientReady && CheckPurchases.lifetimeDetail != null) {
                    CheckPurchases.launch_billing_flow(WelcomeScreen.this, CheckPurchases.lifetimeDetail);
                } else {
                    Toast.makeText(WelcomeScreen.this, "Try again in moment.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        week1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPurchases.isBpClientReady && CheckPurchases.week1Detail != null) {
                    CheckPurchases.launch_billing_flow(WelcomeScreen.this, CheckPurchases.week1Detail);
                } else {
                    Toast.makeText(WelcomeScreen.this, "Try again in moment.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        week4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPurchases.isBpClientReady && CheckPurchases.week4detail != null) {
                    CheckPurchases.launch_billing_flow(WelcomeScreen.this, CheckPurchases.week4detail);
                } else {
                    Toast.makeText(WelcomeScreen.this, "Try again in moment.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        month3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPurchases.isBpClientReady && CheckPurchases.month3Detail != null) {
                    CheckPurchases.launch_billing_flow(WelcomeScreen.this, CheckPurchases.month3Detail);
                } else {
                    Toast.makeText(WelcomeScreen.this, "Try again in moment.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds the Facebook interstitial and starts an asynchronous load. The ad is shown later,
     * from the next button, and only if it has finished loading by then.
     */
    public void loadInterstitialFb(String fbInterId) {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(this, fbInterId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is the route from the Facebook ad to MainActivity, matching the AdMob
                // dismissal callback.
                Intent intent = new Intent(WelcomeScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // A load error is only logged. interstitialAd_fb stays non-null but isAdLoaded
                // returns false, so the next button skips it.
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
        interstitialAd_fb.loadAd(
                interstitialAd_fb.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * The load is asynchronous, so the field is filled only if it completes before the next button
     * is tapped; an earlier tap navigates without an ad.
     */
    private void loadInterstitialAdmob(String admobInterId) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,admobInterId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialAd_admob = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd_admob = null;
                    }
                });
    }
}

/*
 * Shows a scrolling list of ready-made bio lines, with an optional adaptive banner ad below it.
 * onCreate wires the back button and starts the AdMob banner only for non-purchasers, and only
 * when the Common flags enable bios banners and a banner id is set. It then builds a fixed list of
 * strings in code and hands it to QuotesAdapter on a LinearLayoutManager. The banner container is
 * shown or hidden by the ad's load callbacks, and onDestroy releases the banner view if one was
 * created.
 */
package com.torlera.whatsweb.scanqr.qrscanner.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.torlera.whatsweb.scanqr.qrscanner.R;
import com.torlera.whatsweb.scanqr.qrscanner.adapter.QuotesAdapter;
import com.torlera.whatsweb.scanqr.qrscanner.model.CheckPurchases;
import com.torlera.whatsweb.scanqr.qrscanner.model.Common;

import java.util.ArrayList;
import java.util.List;

public class WhatBiosActivity extends AppCompatActivity {
    ImageView backBtn;
    /**
     * Stays null when no banner is requested, which is why onDestroy checks it before destroying.
     */
    AdView bannerAdView;
    QuotesAdapter quotesAdapter;
    RecyclerView recycler_view;
    RelativeLayout banner_layout;
    /**
     * Rebuilt on each onCreate and passed to the adapter together with this activity.
     */
    List<String>Quotes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_bios);

        backBtn = findViewById(R.id.backBtn);
        recycler_view = findViewById(R.id.recycler_view);
        banner_layout = findViewById(R.id.banner_layout);



        // Reads the purchase state once, at creation; purchasers and disabled flags leave
        // bannerAdView null and the container untouched.
        if (!CheckPurchases.isPurchase) {
            if (Common.admob_ads && Common.admob_banner_bios && !Common.admob_banner_id.isEmpty()) {
                loadBannerAdmob(Common.admob_banner_id);
            }
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves the same as the system back key.
                onBackPressed();
            }
        });





         Quotes = new ArrayList<String>();
        Quotes.add("Some people meet for a short time But they remember us for lifetime.");
        Quotes.add("Life is a flower of which love is the honey.");
        Quotes.add("A joy shared is a joy doubled.");
        Quotes.add("The only difference between a good day and a bad day is your attitude.");
        Quotes.add("Life is too short to waste on hating other people.");
        Quotes.add("My attitude will always be based on how you treat me.");
        Quotes.add("Hakuna Matata!!\u2013the great motto to live life!!");
        Quotes.add("Life sucks when you\u2019re all alone.");
        Quotes.add("My silence is just another word for my pain.");
        Quotes.add("Born to express not to impress.");
        Quotes.add("Silent people have the loudest minds.");
        Quotes.add("Comparison is the thief of joy");
        Quotes.add("Who you are is what you want to be.");
        Quotes.add("Being original is difficult\u2026you can\u2019t be like me. There is only one master copy and rest all is photocopy.");
        Quotes.add("When you force yourself to go outside, always you will find good things.");
        Quotes.add("I don\u2019t have time to hate people, who hate me, because, I\u2019m too busy in loving people who love me.");
        Quotes.add("It\u2019s so hard to forget someone who gave you so much to remember.");
        Quotes.add("Let it go and let it be.");
        Quotes.add("The love of family and the admiration of friends is much more important than wealth and privilege.");
        Quotes.add("Love me or hate me I\u2019m still gonna shine.");
        Quotes.add("In teaching others we teach ourselves.");
        Quotes.add("Pretty words are not always true, and true words are not always pretty.");
        Quotes.add("Life is full of surprises.");
        Quotes.add("Little by little, day by day.");
        Quotes.add("Dreams are forever!");
        Quotes.add("Imperfectly perfect.");
        Quotes.add("Life is a party. Dress like it!");
        Quotes.add("Finessing my way through life.");
        Quotes.add("Wanderlust and city dust.");
        Quotes.add("It\u2019s a wonderful day.");
        Quotes.add("Life won\u2019t get easier. You just have to get stronger.");
        Quotes.add("Beautiful things don\u2019t ask for attention.");
        Quotes.add("A smile is one of the prettiest things one can wear.");
        Quotes.add("Simplicity is the ultimate sophistication.");
        Quotes.add("Live, laugh, and love!");
        Quotes.add("Work hard and be nice to people.");
        Quotes.add("There is power in beauty.");
        Quotes.add("Look into my eyes and you\u2019ll find love.");
        Quotes.add("I\u2019m rocking my world and owning it!");
        Quotes.add("I am what I am.");
        Quotes.add("All my focus is on the good.");
        Quotes.add("Not everyone likes me but not everyone matters.");
        Quotes.add("Attitude and class will always be my first preference.");
        Quotes.add("I\u2019m not beautiful like you. I\u2019m beautiful like me.");
        Quotes.add("Never looked so damn good!");
        Quotes.add("I may not be perfect, but I\u2019m definitely limited edition.");
        Quotes.add("Be your own kind of beautiful.");
        Quotes.add("Simplicity is the essence of happiness.");
        Quotes.add("Even the simplest things can be beautiful.");
        Quotes.add("I don\u2019t need your approval to be me.");
        Quotes.add("I\u2019m the eighth wonder of the world.");
        Quotes.add("The best of me is yet to come.");
        Quotes.add("There\u2019s no place like home.");
        Quotes.add("You don\u2019t know me.");
        Quotes.add("You\u2019ll never understand me.");
        Quotes.add("My messy hair doesn\u2019t care.");
        Quotes.add("Shine bright like a diamond.");
        Quotes.add("What feels like the end, is often just the beginning.");
        Quotes.add("Don\u2019t be the same. Be better!");
        Quotes.add("To be the best you must be able to handle the worst.");
        Quotes.add("Ever since I was a kid, I was always the winner.");
        Quotes.add("I\u2019m saying yes to new adventures.");
        Quotes.add("I am not a product of my circumstances. I am a product of my decisions.");
        Quotes.add("It\u2019s a lovely life.");
        Quotes.add("Make today so awesome that yesterday gets jealous.");
        Quotes.add("Be the best version of you.");
        Quotes.add("Your body hears everything your mind says, stay positive!");
        Quotes.add("Style is a reflection of your attitude and personality.");
        Quotes.add("All the good things are wild and free.");
        Quotes.add("Let life surprise you.");
        Quotes.add("Stay close to what keeps your heart beating.");
        Quotes.add("Give me some space.");
        Quotes.add("Sky is not the limit for me.");
        Quotes.add("I\u2019m a wonder of wonders.");
        Quotes.add("Elegance is a kind of beauty that never fades.");
        Quotes.add("There\u2019s no one else like me.");

        // The LinearLayoutManager gives a single-column list. Both the layout manager and the
        // adapter must be set before the RecyclerView can lay out any rows.
        quotesAdapter = new QuotesAdapter(Quotes,this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(quotesAdapter);

    }

    @Override
    protected void onDestroy() {
        // The banner, when one was made, is freed with the screen.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates the banner in code so that its width can be computed from the current screen.
     */
    private void loadBannerAdmob(String admob_banner_id) {
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(admob_banner_id);
        // The view joins the container before its size is known. From here on, the container's
        // visibility is driven by the listener below.
        banner_layout.addView(bannerAdView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts the screen width to density-independent pixels and truncates it. For example, a
        // 1080 px wide screen at density 2.625 gives 411.43, which the cast turns into 411.
        int adWidth = (int) (widthPixels / density);

        // The anchored adaptive size picks a banner height suited to that width in the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAdView.setAdSize(adSize);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.d("onAdFailedToLoad", adError.toString());
                // A failed load collapses the container so that no empty gap is left under the
                // list.
                banner_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // The container is made visible only once a banner has actually loaded.
                banner_layout.setVisibility(View.VISIBLE);
            }
        });
        // The unit id, size and listener are all set before loadAd, because AdView needs the id
        // and size before a request is made.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }
}

// Stand-in for Google Mobile Ads (play-services-ads, not served here): the events of a banner or an
// AdLoader.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

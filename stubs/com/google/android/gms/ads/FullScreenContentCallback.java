// Stand-in for Google Mobile Ads (play-services-ads, not served here): events of a shown full-screen
// ad. No stand-in ad ever loads, so none is ever shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}

// Stand-in for Facebook Audience Network (audience-network-sdk, not served here): events of an
// interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

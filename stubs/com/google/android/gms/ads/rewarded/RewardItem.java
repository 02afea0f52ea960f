// Stand-in for Google Mobile Ads (play-services-ads, not served here): what a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}

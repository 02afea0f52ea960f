// Stand-in for Facebook Audience Network (audience-network-sdk, not served here): SDK start-up,
// which has nothing to set up without an ad server.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}

// Stand-in for Facebook Audience Network (audience-network-sdk, not served here): renders a loaded
// native ad into a view. No stand-in ad ever loads, so the view it gives has nothing in it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        return new LinearLayout(context);
    }
}

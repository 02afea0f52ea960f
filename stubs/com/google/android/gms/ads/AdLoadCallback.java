// Stand-in for Google Mobile Ads (play-services-ads, not served here): the outcome of a full-screen
// ad load. The stand-ins always end in onAdFailedToLoad, posted on the main looper like the SDK.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Called by the stand-ins' load(): no ad server, so the load fails with "no fill". */
    public static void failLater(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    /** Same, for a banner or native loader's listener. */
    public static void failLater(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
        }
    }
}

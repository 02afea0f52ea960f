// Stand-in for Google Mobile Ads (play-services-ads, not served here): an ad request, which carries
// nothing because no ad server is asked.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code of a request that the ad server answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

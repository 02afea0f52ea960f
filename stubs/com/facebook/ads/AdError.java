// Stand-in for Facebook Audience Network (audience-network-sdk, not served here): why a load failed.
package com.facebook.ads;

public class AdError {
    /** The failure every load of the stand-ins reports: there is no ad server, so no ad. */
    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

// Stand-in for Facebook Audience Network (audience-network-sdk, not served here): what every ad is.
package com.facebook.ads;

public interface Ad {
}

// Stand-in for Google Mobile Ads (play-services-ads v20-23) AdListener (only the failure callback is used).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's other callbacks such as onAdLoaded and onAdClicked.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

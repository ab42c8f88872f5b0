// Stand-in for Google Mobile Ads (play-services-ads v20-23) NativeAd; never made, since every native request gets no fill.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

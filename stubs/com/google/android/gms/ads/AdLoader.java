// Stand-in for Google Mobile Ads (play-services-ads v20-23) AdLoader: every native request answers no fill
// through the AdListener, posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    /** Each of the count requests fails with no fill. */
    public void loadAds(AdRequest adRequest, int count) {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                }
            });
        }
    }

    public static class Builder {
        private AdListener adListener;

        /**
         * Context and unit id are ignored here; the SDK requests ads with them.
         */
        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped here; the SDK keeps it for loaded ads.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

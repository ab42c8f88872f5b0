/*
 * Receives each native ad from an AdMob batch. It adds the ad to the manager's nativeAds, counts
 * it as one answer in responseCount, and lets dispatchCallbacks decide whether the batch is done.
 * firstLoaded limits the load event to the first ad and unlocks the AdMob branch of mixAds.
 */
package ads.admob.nativeads;

import android.util.Log;

public class AdmobNativeLoadListener implements com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {

    public final NativeAdsManager manager;

    public AdmobNativeLoadListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {

        // Reads and caches the show count
        manager.getShowCount();

        if (!manager.firstLoaded) {
            // Logge only once
            app.analytics.Analytics.logEvent("Ads", "Native Ads", "Admob Native Loaded");
        }

        manager.firstLoaded = true;
        manager.nativeAds.add(nativeAd);
        manager.responseCount++;
        Log.i("Admob Ads", "Admob Ads Response Success");

        NativeAdsManager.dispatchCallbacks(manager);
    }
}

package app.ads.appopen;

import com.google.android.gms.ads.AdError;

/**
 * Receives the app open load and show events of both holders, tagged with the ad type.
 */
public interface AppOpenListener {
    void onAdDismissed(String adType);
    void onAdShown(String adType);
    void onAdShowFailed(AdError adError, String adType);
    void onAdFailedToLoad(Object adError, String adType);
    void onAdLoaded(String adType);
}

/*
 * Handles the outcome of an app open ad load: a loaded ad is put in the holder's slot, and both
 * outcomes are logged and reported to the listener tagged "AM". This listener is fixed at
 * construction and need not be the holder's own listener.
 */
package app.ads.appopen;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdMobLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdMobHolder holder;
    public final AppOpenListener listener;

    public AdMobLoadCallback(AdMobHolder holder, AppOpenListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("onAppOpenAdLoaded", "onAppOpenAdFailed");
        Log.i("Application", "AdMobAppOpen_ Error : " + loadAdError.toString());
        if (listener != null) {
            // A failed load does not touch the holder, so any ad already stored stays usable.
            listener.onAdFailedToLoad(loadAdError, "AM");
        }
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {

        Log.i("onAppOpenAdLoaded", "onAppOpenAdLoaded");
        Log.i("Application", "AdMobAppOpen_"+" AppOpenAd loaded");
        // Stored before the listener runs, so a listener that shows the ad at once finds isLoaded
        // true.
        holder.appOpenAd = appOpenAd;
        if (listener != null) {
            listener.onAdLoaded("AM");
        }
        super.onAdLoaded(appOpenAd);
    }
}

/*
 * Puts a loaded app open ad in the holder and reports success or failure to a listener fixed at
 * construction, which may differ from the holder's own listener. Log lines use the holder's tag,
 * which reads the ad type without defaulting it, while listener events get the type after
 * resolveAdType has defaulted it.
 */
package app.ads.appopen;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Load callback for the holder's ad slot; the listener is told the holder's ad type.
 */
public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenHolder holder;
    public final AppOpenListener listener;

    public AppOpenLoadCallback(AppOpenHolder holder, AppOpenListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("onAppOpenAdLoaded", "onAppOpenAdFailed");
        // With an empty type this logs under "AppOpen_", yet the event below still carries "ADM"
        // because resolveAdType fills it in afterwards.
        Log.i("Application", holder.getLogTag() + " Error : " + loadAdError.toString());
        if (listener != null) {
            String adType = AppOpenHolder.resolveAdType(holder);
            listener.onAdFailedToLoad(loadAdError, adType);
        }
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        Log.i("onAppOpenAdLoaded", "onAppOpenAdLoaded");
        Log.i("Application", holder.getLogTag() +" AppOpenAd loaded");
        // Stored before the listener runs so it sees isLoaded true; a failed load leaves any
        // earlier ad in the slot.
        holder.appOpenAd = appOpenAd;
        if (listener != null) {
            String adType = AppOpenHolder.resolveAdType(holder);
            listener.onAdLoaded(adType);
        }
        super.onAdLoaded(appOpenAd);
    }
}

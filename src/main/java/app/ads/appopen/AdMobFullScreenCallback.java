/*
 * Forwards the full-screen show events of an app open ad to the holder's listener, tagging each
 * one "AM". Dismissal and a failed show both empty the holder's ad slot, so isLoaded turns false
 * and another ad has to be loaded; a successful show leaves the slot as it is. The listener is
 * read from the holder at each event, so it may be set or replaced after construction.
 */
package app.ads.appopen;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdMobFullScreenCallback extends FullScreenContentCallback {
    public final AdMobHolder holder;

    public AdMobFullScreenCallback(AdMobHolder appOpenHolder) {
        holder = appOpenHolder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        holder.appOpenAd = null;
        if (holder.listener != null) {
            holder.listener.onAdDismissed("AM");
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        holder.appOpenAd = null;
        Log.i("AdMobAppOpen_", "onAdFailedToShowFullScreenContent :" + adError.getMessage());
        if (holder.listener != null) {
            holder.listener.onAdShowFailed(adError, "AM");
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (holder.listener != null) {
            holder.listener.onAdShown("AM");
        }
    }
}

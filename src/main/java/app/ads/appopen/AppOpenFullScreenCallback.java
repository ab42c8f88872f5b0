/*
 * Forwards show events as the AdMob variant does, but tags each with the holder's ad type. The
 * type is resolved when the event fires, so an empty or null type becomes "ADM" and is written
 * back to the holder. Dismissal and a failed show empty the ad slot, and failures are logged under
 * the holder's tag.
 */
package app.ads.appopen;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenHolder holder;

    public AppOpenFullScreenCallback(AppOpenHolder appOpenHolder) {
        holder = appOpenHolder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before notifying, so the listener already sees isLoaded false and can start a
        // new load.
        holder.appOpenAd = null;
        if (holder.listener != null) {
            String adType = AppOpenHolder.resolveAdType(holder);
            holder.listener.onAdDismissed(adType);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        holder.appOpenAd = null;
        Log.i(holder.getLogTag(), "onAdFailedToShowFullScreenContent :" + adError.getMessage());
        if (holder.listener != null) {
            String adType = AppOpenHolder.resolveAdType(holder);
            holder.listener.onAdShowFailed(adError, adType);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (holder.listener != null) {
            String adType = AppOpenHolder.resolveAdType(holder);
            holder.listener.onAdShown(adType);
        }
    }
}

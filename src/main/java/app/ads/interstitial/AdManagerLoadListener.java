/*
 * Receives the Ad Manager interstitial load result and records it in the helper. On success it
 * stores the ad, attaches a full-screen callback, logs to analytics and tells the listener the ad
 * is ready. On failure it clears the ad and reports failure code 3.
 */
package app.ads.interstitial;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import app.analytics.Analytics;

public class AdManagerLoadListener  extends AdManagerInterstitialAdLoadCallback {
    public final AdManagerInterstitialHelper helper;

    public AdManagerLoadListener(AdManagerInterstitialHelper helperIn) {
        helper=helperIn;
    }

    // This callback method is invoked when an ad is loaded and ready to be displayed.
    @Override
    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
        helper.ad = ad;
        helper.loading = false;
        // The full-screen callback gets this loader so it can reach the same helper when the ad is
        // dismissed, shown or fails to show.
        ad.setFullScreenContentCallback(new AdManagerFullScreenListener(this));
        Log.i(helper.getLogTag(),  helper.getLogTag()+" ads: onAdLoad" );
        Analytics.logEvent(  "Advertise", AdManagerInterstitialHelper.resolveSourceName(helper) ,  "" +  helper.getLogTag()+" Ad Load" );
        // The listener is notified after the ad is stored, so a listener that shows the ad at once
        // finds helper.ad already set.
        helper.notifyAdReady(AdManagerInterstitialHelper.resolveSourceId(helper));

        super.onAdLoaded(ad);
    }


    // This method is invoked when an ad fails to load.
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        helper.loading = false;
        helper.ad=null;
        // The nested catches stop an error in logging or analytics from skipping the failure
        // notice below.
        try{
            String err="";
            try{
                err = adError.toString();
                Log.i( helper.getLogTag(),  helper.getLogTag()+" ads: onAdFailedToLoad:" + err );
                Analytics.logEvent(  "Advertise", AdManagerInterstitialHelper.resolveSourceName(helper) ,  "AdFail : "+err );

            } catch (Exception e){

            }catch (Error e){

            }
        } catch (Exception e){
        }catch (Error e){
        }
        // Code 3 is sent whatever the SDK error was. The error text reaches only the log and
        // analytics.
        helper.notifyAdFailed(AdManagerInterstitialHelper.resolveSourceId(helper), 3);

    }

}

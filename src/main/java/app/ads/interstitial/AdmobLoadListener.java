/*
 * Handles AdMob interstitial load results under the fixed source id AM and the analytics name
 * admob. On success it stores the ad, attaches a full-screen callback and notifies the listener.
 * On failure it clears the ad and reports failure code 3.
 */
package app.ads.interstitial;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.analytics.Analytics;

public class AdmobLoadListener extends InterstitialAdLoadCallback {
    public final AdmobHelper helper;

    public AdmobLoadListener(AdmobHelper helperIn) {
        helper=helperIn;
    }

    // This callback method is invoked when an ad is loaded and ready to be displayed.
    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        helper.ad = ad;
        helper.loading = false;
        // The callback receives this loader so its dismiss and show handlers can clear helper.ad
        // on the same helper.
        ad.setFullScreenContentCallback(new AdmobFullScreenListener(this));
        Log.i("CustomAdsHelper Admob ",  "CustomAdsHelper Admob "+" ads: onAdLoad" );
        Analytics.logEvent(  "Advertise", "admob" ,  "" + "CustomAdsHelper Admob "+" Ad Load" );
        // The ad is already stored when listeners are notified, so they can show it right away.
        helper.notifyAdReady("AM");

        super.onAdLoaded(ad);
    }


    // This method is invoked when an ad fails to load.
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        helper.loading = false;
       // Clearing the ad means a failed load never leaves an earlier ad in place.
       helper.ad=null;
        try{
            String err="";
            try{
                err = adError.toString();
                Log.i( "CustomAdsHelper Admob ",  "CustomAdsHelper Admob "+" ads: onAdFailedToLoad:" + err );
                Analytics.logEvent(  "Advertise", "admob" ,  "AdFail : "+err );

            } catch (Exception e){

            }catch (Error e){

            }
        } catch (Exception e){
        }catch (Error e){
        }
        // The code is fixed at 3. The LoadAdError text goes only to the log and analytics.
        helper.notifyAdFailed("AM",3);

    }

}

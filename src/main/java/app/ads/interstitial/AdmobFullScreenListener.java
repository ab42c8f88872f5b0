package app.ads.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.analytics.Analytics;

/**
 * Full-screen callback for an AdMob interstitial. It always reports under the fixed source id "AM"
 * and clears helper.ad before telling the listener.
 */
public class AdmobFullScreenListener extends FullScreenContentCallback {
    public final AdmobLoadListener loader;

    public AdmobFullScreenListener(AdmobLoadListener loaderIn) {
        loader = loaderIn;
    }



    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d( "TAG", "The ad was dismissed." );
        // Don't forget to set the ad reference to null so you
        // don't show the ad a second time.
        loader.helper.ad = null;
        Log.i("CustomAdsHelper Admob  onAdLoaded", "CustomAdsHelper Admob  onAdClosed" );
        loader.helper.notifyAdClosed("AM");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d( "TAG", "The ad failed to show." );
        // Don't forget to set the ad reference to null so you
        // don't show the ad a second time.
        loader.helper.ad = null;

        // Error is caught as well as Exception, so a failure in logging or analytics cannot
        // prevent the close notification.
        try{
            String err="";
            try{
                err = adError.toString();
                Log.i( "CustomAdsHelper Admob ",  "CustomAdsHelper Admob "+" ads: onAdFailedToLoad:" + err );
                Analytics.logEvent(  "Advertise", "admob" ,  "onAdFailedToShow : "+err );

            } catch (Exception e){

            }catch (Error e){

            }
        } catch (Exception e){
        }catch (Error e){
        }
        // A failed show goes through notifyAdClosed, so listeners get the same signal as for a
        // dismissal.
        loader.helper.notifyAdClosed("AM");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Analytics.logEvent(  "Advertise", "admob" ,  "CustomAdsHelper Admob " +" Ad Open" );
        loader.helper.notifyAdShown("AM");
        super.onAdShowedFullScreenContent();
    }
}

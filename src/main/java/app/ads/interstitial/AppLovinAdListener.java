/*
 * Maps AppLovin MAX interstitial events onto the helper's listener under the fixed source id
 * APPLOVIN. It never assigns the ad object: load success only clears the loading flag, and load
 * and display failures set helper.ad to null. Clicks go straight to helper.listener because the
 * base class has no click notice. A display failure is reported to the listener as a close rather
 * than a failure.
 */
package app.ads.interstitial;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.analytics.Analytics;

public class AppLovinAdListener  implements MaxAdListener {
    public final AppLovinHelper helper;

    public AppLovinAdListener(AppLovinHelper helperIn) {
        helper=helperIn;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Readiness is read from helper.ad through isAdReady, not from a stored copy of this ad.
        helper.loading = false;
        Log.i("CustomAdsHelper AppLovin ",  "CustomAdsHelper AppLovin "+" ads: onAdLoad" );
        Analytics.logEvent(  "Advertise",   "applovin",  "" + "CustomAdsHelper AppLovin "+" Ad Load" );
        helper.notifyAdReady("APPLOVIN");

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Analytics.logEvent(  "Advertise", "applovin" ,  "CustomAdsHelper AppLovin " +" Ad Open" );
        helper.notifyAdShown("APPLOVIN");

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Called when fullscreen content is dismissed.
        Log.d( "TAG", "The ad was dismissed." );

        Log.i("CustomAdsHelper AppLovin  onAdLoaded", "CustomAdsHelper AppLovin  onAdClosed" );
        // helper.ad is left as it is here, unlike on a display failure.
        helper.notifyAdClosed("APPLOVIN");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        try {
            if (helper.listener != null) {
                // This uses the same null check and dropped exceptions as the base class notify
                // methods.
                helper.listener.onAdClick("APPLOVIN");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError adError) {
        helper.loading = false;
        // With the ad cleared, isAdReady returns false until another ad object is assigned to the
        // helper.
        helper.ad = null;
        try {
            String err = "";
            try {
                err = adError.toString();
                Log.i("CustomAdsHelper AppLovin ", "CustomAdsHelper AppLovin " + " ads: onAdFailedToLoad:" + err);
                Analytics.logEvent("Advertise", "applovin", "AdFail : " + err);

            } catch (Exception e) {

            } catch (Error e) {

            }

        } catch (Exception e) {
        } catch (Error e) {
        }
        // Code 3 is fixed. The MaxError text reaches only the log and analytics.
        helper.notifyAdFailed("APPLOVIN", 3);

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError adError) {


        // Called when fullscreen content failed to show.
        Log.d( "TAG", "The ad failed to show." );
        // Don't forget to set the ad reference to null so you
        // don't show the ad a second time.
        helper.ad = null;

        try{
            String err="";
            try{
                err = adError.toString();
                Log.i( "CustomAdsHelper AppLovin ",  "CustomAdsHelper AppLovin "+" ads: onAdFailedToLoad:" + err );
                Analytics.logEvent(  "Advertise", "applovin" ,  "onAdFailedToShow : "+err );

            } catch (Exception e){

            }catch (Error e){

            }
        } catch (Exception e){
        }catch (Error e){
        }
        // Reporting this as a close lets the listener treat a failed display like a dismissal and
        // move on.
        helper.notifyAdClosed("APPLOVIN");
    }
}

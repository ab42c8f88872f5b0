package app.ads.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.analytics.Analytics;

/**
 * Full-screen callback for one loaded Ad Manager interstitial. Each way the ad can end clears
 * helper.ad and then reports under the helper's resolved source id.
 */
public class AdManagerFullScreenListener extends FullScreenContentCallback {
    public final AdManagerLoadListener loader;

    public AdManagerFullScreenListener(AdManagerLoadListener loaderIn) {
        loader = loaderIn;
    }



    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d( "getLOG_TAG()", "The ad was dismissed." );
        // Don't forget to set the ad reference to null so you
        // don't show the ad a second time.
        loader.helper.ad = null;
        Log.i(loader.helper.getLogTag() +" onAdLoaded", loader.helper.getLogTag()  + " onAdClosed" );
        // The close is reported after the ad reference is cleared, so a listener that reacts here
        // sees no ad left to show.
        loader.helper.notifyAdClosed(AdManagerInterstitialHelper.resolveSourceId(loader.helper));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d( "getLOG_TAG()", "The ad failed to show." );
        // Don't forget to set the ad reference to null so you
        // don't show the ad a second time.
        loader.helper.ad = null;

        // Nested catches include Error, so nothing thrown by logging or analytics can skip the
        // close notification below.
        try{
            String err="";
            try{
                err = adError.toString();
                Log.i( loader.helper.getLogTag(),  loader.helper.getLogTag()+" ads: onAdFailedToLoad:" + err );
                Analytics.logEvent(  "Advertise", AdManagerInterstitialHelper.resolveSourceName(loader.helper) ,  "onAdFailedToShow : "+err );

            } catch (Exception e){

            }catch (Error e){

            }
        } catch (Exception e){
        }catch (Error e){
        }
        // A failed show is reported as a close, not a failure, so callers waiting for the ad to
        // end still carry on.
        loader.helper.notifyAdClosed(AdManagerInterstitialHelper.resolveSourceId(loader.helper));
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Analytics.logEvent(  "Advertise", AdManagerInterstitialHelper.resolveSourceName(loader.helper) ,  "" +  loader.helper.getLogTag()+" Ad Open" );
        loader.helper.notifyAdShown(AdManagerInterstitialHelper.resolveSourceId(loader.helper));
        super.onAdShowedFullScreenContent();
    }
}

package app.ads.interstitial;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import app.analytics.Analytics;

/**
 * Listener for ironSource interstitials, reporting under "IS". The helper holds no ad object, so
 * only loading state and notifications are handled here.
 */
public class IronSourceAdListener  implements InterstitialListener {
    public final IronSourceHelper helper;

    public IronSourceAdListener(IronSourceHelper helperIn) {
        helper=helperIn;
    }

            /**
             * Invoked when the interstitial ad was loaded successfully.
             */
            @Override
            public void onInterstitialAdReady() {
                helper.loading = false;
                Analytics.logEvent(  "Advertise",  "adIS" ,  "" + "SDKx-AdLoaded" );

                helper.notifyAdReady("IS");
                Log.i("CustomAdsHelper AdsIS ", "CustomAdsHelper AdsIS " + " InterstitialLoaded");
            }

            /**
             * Invoked when the interstitial ad failed to load.
             *
             * @param ironSourceError - An object which represents the reason of the load failure
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                helper.loading = false;


                try{
                    String err="";
                    try{
                        err = ironSourceError.toString();
                        Log.i("CustomAdsHelper AdsIS ","CustomAdsHelper AdsIS "+ " InterstitialFailed::" + err);
                        Analytics.logEvent(  "Advertise",  "adIS" ,  "SDKx-AdFail "+err );




                    } catch (Exception e){

                    }catch (Error e){

                    }

                }catch (Exception e){
                }catch (Error e){
                }
                // When a main handler exists, notifyAdFailed only posts the callback. The listener
                // removal below therefore still runs before the app listener reacts.
                helper.notifyAdFailed("IS",3);
                try {

                    // The listener is detached after a load failure, a close and a failed show.
                    // Later SDK events no longer reach this object until a listener is set again.
                    IronSource.removeInterstitialListener();
                }catch (Exception e){

                }catch (Error error){

                }

            }

            /**
             * Invoked when the Interstitial Ad Unit has opened.
             */
            @Override
            public void onInterstitialAdOpened() {
                Log.i("CustomAdsHelper AdsIS ", "CustomAdsHelper AdsIS " + " InterstitialShown");
                Analytics.logEvent(  "Advertise",  "adIS" ,  "" + "SDKx-AdOpen" );
                helper.notifyAdShown("IS");
            }

            /**
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                // Removal happens before notifyAdClosed. If the app listener registers a new
                // ironSource listener in response, it is not removed afterwards.
                try{
                    IronSource.removeInterstitialListener();
                }catch (Exception e){

                }catch (Error error){

                }

                Log.i("CustomAdsHelper AdsIS  onAdLoaded", "CustomAdsHelper AdsIS  onAdClosed");


                Log.d( "TAG", "The ad was dismissed." );
                helper.notifyAdClosed("IS");
            }

            /**
             * Invoked when the ad was shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            /**
             * Invoked when the ad fails to show.
             *
             * @param ironSourceError - An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                try{
                    IronSource.removeInterstitialListener();
                }catch (Exception e){

                }catch (Error error){

                }

                Log.i("CustomAdsHelper AdsIS  onAdLoaded", "CustomAdsHelper AdsIS  onAdClosed");


                Log.d( "TAG", "The ad failed to show." );

                // A failed show is reported as a close, the same as for the other networks.
                helper.notifyAdClosed("IS");

            }

            /**
             * Invoked when end user clicked on the interstitial ad.
             */

            @Override
            public void onInterstitialAdClicked() {
                // Clicks go straight to the listener, guarded inline as in AppLovinAdListener.
                try {
                    if (helper.listener != null) {
                        helper.listener.onAdClick("IS");
                    }
                } catch (Exception e) {
                }
            }
        }

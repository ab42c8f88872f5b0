/*
 * Lazily created singleton that holds the AppLovin MAX interstitial object and reports whether it
 * can be shown.
 */
package app.ads.interstitial;

import android.util.Log;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class AppLovinHelper extends AdHelperBase {
    public static AppLovinHelper instance;
    public MaxInterstitialAd ad;
    public static AppLovinHelper getInstance(){
        if ( instance == null ) {

            instance = new AppLovinHelper();
            Log.i("CustomAdsHelper AppLovin ",  "CustomAdsHelper AppLovin "+" ads: 1" );
        }

        return instance;
    }

    public boolean isAdReady(){

        // A null ad, for example after a load failure, gives false without asking the SDK.
        return  (ad!=null&&ad.isReady());
    }

}

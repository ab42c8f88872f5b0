/*
 * Lazily created singleton that holds the loaded AdMob interstitial. It writes one log line when
 * first created.
 */
package app.ads.interstitial;

import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdmobHelper extends AdHelperBase {
    public static AdmobHelper instance;
    public InterstitialAd ad;
    public static AdmobHelper getInstance(){
        if ( instance == null ) {

            instance = new AdmobHelper();
            Log.i("CustomAdsHelper Admob ",  "CustomAdsHelper Admob "+" ads: 1" );
        }

        return instance;
    }

}

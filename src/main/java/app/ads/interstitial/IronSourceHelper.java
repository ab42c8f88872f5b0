/*
 * Lazily created singleton for IronSource interstitial state. It holds an Activity reference
 * alongside the inherited listener and loading flag.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.util.Log;

public class IronSourceHelper extends AdHelperBase {
    public static IronSourceHelper instance;
    public Activity activity;
    public static IronSourceHelper getInstance(){
        if ( instance == null ) {

            instance = new IronSourceHelper();
            Log.i("CustomAdsHelper AdsIS ",  "CustomAdsHelper AdsIS "+" ads: 1" );
        }

        return instance;
    }

}

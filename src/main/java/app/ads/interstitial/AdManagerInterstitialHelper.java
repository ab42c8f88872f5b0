/*
 * Singleton helper for the Ad Manager interstitial. It holds the loaded ad, plus a source id and
 * name used in logs, analytics and listener events. The resolve methods rewrite these fields as a
 * side effect before returning them.
 */
package app.ads.interstitial;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import app.util.AppUtils;

public class AdManagerInterstitialHelper extends AdHelperBase {
    public static AdManagerInterstitialHelper instance;
     public AdManagerInterstitialAd ad;
    public String sourceName= "admanager";
    public String sourceId= "ADM";

    public static String resolveSourceId(AdManagerInterstitialHelper helper){
        // A null or empty id is reset to ADM, so this never returns an empty id.
        if (AppUtils.isEmptyOrNull(helper.sourceId)){
            helper.sourceId= "ADM";
        }
        return  helper.sourceId;
    }
    public static String resolveSourceName(AdManagerInterstitialHelper helper){
        // The name is rebuilt from the id on every call, so id ADM gives admanagerADM. It keeps
        // its old value only when the id is empty.
        if (!AppUtils.isEmptyOrNull(helper.sourceId)){
            helper.sourceName= "admanager"+helper.sourceId;
        }
        return  helper.sourceName;
    }
    public static AdManagerInterstitialHelper getInstance(){
        if ( instance == null ) {
            instance = new AdManagerInterstitialHelper();
        }
        return instance;
    }

    public final String  getLogTag(){
        String name= "CustomAdsHelper  ";
        if (!AppUtils.isEmptyOrNull(sourceId)){
            name+=sourceId;
        }
        return name;
     }
}

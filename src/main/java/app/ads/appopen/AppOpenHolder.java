/*
 * Holds the state for one app open ad slot: the loaded ad, its load callback, the listener, and
 * the ad type that tags listener events and log output.
 */
package app.ads.appopen;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanralor.apps.wallpapers.AndroWallyApplication;

import app.util.AppUtils;

public class AppOpenHolder {
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final AndroWallyApplication application;
    public AppOpenListener listener;
    public String adType = "ADM";
    public AppOpenHolder(AndroWallyApplication application) {
        this.application = application;
    }

    // Falls back to "ADM" when no ad type is set
    public static String resolveAdType(AppOpenHolder appOpenHolder) {
        // The default is written back to the field, so later getLogTag calls also see "ADM".
        if (AppUtils.isEmptyOrNull(appOpenHolder.adType)) {
            appOpenHolder.adType = "ADM";
        }
        return appOpenHolder.adType;
    }

    public final String getLogTag() {
        StringBuilder sb = new StringBuilder("AppOpen_");
        if (!AppUtils.isEmptyOrNull(adType)) {
            // The type becomes a prefix: adType "ADM" gives "ADM_AppOpen_", while an empty or null
            // type leaves just "AppOpen_".
            sb.insert(0, adType+"_");
        }
        return sb.toString();
    }

    public boolean isLoaded(){
        return appOpenAd != null;
    }
}

/*
 * Holds the state shared by the AdMob callbacks: the loaded app open ad, its load callback and the
 * listener; a null ad means none is ready.
 */
package app.ads.appopen;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanralor.apps.wallpapers.AndroWallyApplication;

public class AdMobHolder {
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final AndroWallyApplication application;
    public AppOpenListener listener;
    public AdMobHolder(AndroWallyApplication application) {
        this.application = application;
    }
    public boolean isLoaded(){
        return appOpenAd != null;
    }
}

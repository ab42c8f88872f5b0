/*
 * Loads and shows app-open ads when the app process returns to the foreground. loadAppOpenAd picks
 * a key from a '#'-separated rotation stored under "appopen_ads_type", and the key's prefix sends
 * the load request through either the AdMobHolder or the AppOpenHolder. The holders report back
 * through the AppOpenListener methods, which update pendingAdId and lastAdKey, log analytics and
 * reload after a dismissal or failure. Activity callbacks keep currentActivity current, and
 * onStart, called through the lifecycle adapter on ON_START, shows whichever holder has an ad
 * loaded. Destroying MainActivity unregisters the activity callbacks and clears all rotation
 * state.
 */
package com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Ui.CategoryDetailsActivity;
import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;
import com.lanralor.apps.wallpapers.Ui.MainActivity;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;
import com.lanralor.apps.wallpapers.Ui.VIdeoDetailActivity;
import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import app.ads.appopen.AdMobFullScreenCallback;
import app.ads.appopen.AdMobHolder;
import app.ads.appopen.AdMobLoadCallback;
import app.ads.appopen.AppOpenFullScreenCallback;
import app.ads.appopen.AppOpenHolder;
import app.ads.appopen.AppOpenListener;
import app.ads.appopen.AppOpenLoadCallback;
import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.Analytics;
import app.analytics.AppPrefs;
import app.util.AppUtils;

import java.util.Calendar;

public class CustomAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks, AppOpenListener {

    /**
     * Set by onAdShown, and cleared on dismissal or on a show failure when no other ad is ready;
     * onStart shows nothing while it is true.
     */
    public static boolean isShowingAd;
    /**
     * When true, onStart skips showing an ad; it is static, so the setting is shared across the
     * whole process.
     */
    public static boolean avoidAds;
    public AndroWallyApplication application;
    public Activity currentActivity;
    /**
     * Epoch millis of the last onAdShown call. It starts at 0, so the first interval check in
     * onStart always passes.
     */
    public long lastShownTime = 0;
    /**
     * Created on the first "AM" key and reused after that; nulled when MainActivity is destroyed.
     */
    public AdMobHolder admobHolder = null;
    /**
     * Created on the first "ADM" or "1ADM" key; nulled when MainActivity is destroyed.
     */
    public AppOpenHolder admanagerHolder = null;
    /**
     * Cached rotation string, read from preferences only while it is empty or null, and stored as
     * "" when the preference is absent.
     */
    public String adTypeConfig = "";
    /**
     * Holds the type string reported by onAdLoaded. While it is non-empty, loadAppOpenAd reuses it
     * as the key instead of advancing the rotation.
     */
    public String pendingAdId = "";
    /**
     * Key of the latest accepted load request; the next rotation step starts at the entry after
     * it.
     */
    public String lastAdKey = "";
    public String logTag = "CustomAppOpenManager";

    public CustomAppOpenManager(AndroWallyApplication myApplication) {
        application = myApplication;
    }

    /**
     * Returns true when an ad is already loaded or a load request has been started. It returns
     * false when there is no application, the app is not installed from the Play Store, open ads
     * are off, no key can be chosen, no unit id is found, the key has an unknown prefix, or the
     * AppOpenHolder is already loaded.
     */
    public boolean loadAppOpenAd() {
        if (application==null)
            return false;
        if(!AppUtils.isInstalledFromPlayStore(application.getApplicationContext())) {
            return false;
        }
        // An exception thrown by the enable check is swallowed, so loading continues as if open
        // ads were on.
        try {
            if (!AndroWallyApplication.isOpenAdsEnabled()) {
                Log.i("Application", "AppOpen_OpenAds Enable :: " + false);
                return false;
            } else {
                Log.i("Application", "AppOpen_OpenAds Enable :: " + true);
            }
        } catch (Exception e) {
        }

        if(isAnyAdReady()) {
            return true;
        }

        String adKey = "";
        if(!AppUtils.isEmptyOrNull(pendingAdId)) {
            adKey = pendingAdId;
        } else {
            adKey = lastAdKey;
            // Cleared before the rotation runs; it is set again only when a branch below accepts a
            // key. If the rotation yields nothing, the next call therefore starts from the first
            // entry.
            lastAdKey = "";
            if(AppUtils.isEmptyOrNull(adTypeConfig)) {
                if(application!=null) {
                    SharedPreferences preferences = AppPrefs.getInstance(application).prefs;
                    adTypeConfig = preferences != null ? preferences.getString("appopen_ads_type", null) : null;
                }
                if(AppUtils.isEmptyOrNull(adTypeConfig)) {
                    adTypeConfig = "";
                }
            }
            // An empty config splits into a single "" entry, so adList[0] is "" and the method
            // returns false below.
            String []adList = adTypeConfig.split("#");
            // Example with config "AM_a#ADM_b": old key "AM_a" gives "ADM_b", while old key
            // "ADM_b" is last and gives "", so the method returns false. A key that is not in the
            // list stays unchanged and is loaded again.
            if(!AppUtils.isEmptyOrNull(adKey)) {
                // take the entry that follows the last used one
                boolean isNext = false;
                for (int i=0; i<adList.length; i++) {
                    String item = adList[i];
                    if(isNext) {
                        adKey = item;
                        break;
                    } else {
                        if(item.equals(adKey)) {
                            adKey = "";
                            isNext = true;
                        }
                    }
                }
            } else {
                adKey = adList[0];
            }
        }
        if(AppUtils.isEmptyOrNull(adKey)) {
            return false;
        }
        // The prefix picks the holder; "ADM" and "1ADM" do not start with "AM", so they cannot
        // fall into the first branch.
        if(adKey.startsWith("AM")) {
            if(admobHolder == null) {
                admobHolder = new AdMobHolder(application);
            }
            // Recorded before the unit id lookup, so the rotation advances even when no unit id is
            // found.
            lastAdKey = adKey;
            AdMobHolder adMobHolder = admobHolder;
            if (adMobHolder.application == null) {
                return false;
            }
            String adUnitId = "";
            try {
                SharedPreferences preferences = AppPrefs.getInstance(adMobHolder.application).prefs;
                // The AdMob unit id comes only from preferences; unlike the other branch, the key
                // itself does not carry one.
                adUnitId = preferences != null ? preferences.getString("admob_open_ads_id", null) : null;
                if (AppUtils.isEmptyOrNull(adUnitId)) {
                    Log.i("Application", "AdMobAppOpen_OpenAdsId not available");
                    return false;
                }
                Log.i("Application", "AdMobAppOpen_OpenAdsId got from server");
            } catch (Exception e) {
            }
            if (AppUtils.isEmptyOrNull(adUnitId)) {
                return false;
            }
            // AppOpenAd.load is asynchronous, and AdMobLoadCallback hands the result back to this
            // object as the listener. When the holder is already loaded, no request is made and
            // the method still returns true.
            if (!adMobHolder.isLoaded()) {
                adMobHolder.listener = this;
                adMobHolder.loadCallback = new AdMobLoadCallback(adMobHolder, this);
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(adMobHolder.application, adUnitId, request, 1, adMobHolder.loadCallback);
            }
        } else if(adKey.startsWith("ADM") || adKey.startsWith("1ADM")) {
            if(admanagerHolder == null) {
                admanagerHolder = new AppOpenHolder(application);
            }
            lastAdKey = adKey;
            // Example: key "ADM_abc" gives adType "ADM" and app_id "abc". For key "ADM", index 1
            // throws, the exception is caught and app_id stays "", so the server id is used.
            // Neither part is parsed while adTypeConfig is empty.
            String adType = "";
            if (!AppUtils.isEmptyOrNull(adTypeConfig)) {
                String[] adTypeSplitted = null;
                adTypeSplitted = adKey.split("_");
                try {
                    adType = adTypeSplitted[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String app_id = "";
            if (!AppUtils.isEmptyOrNull(adTypeConfig)) {
                String[] adTypeSplitted = null;
                adTypeSplitted = lastAdKey.split("_");
                try {
                    app_id = adTypeSplitted[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppOpenHolder appOpenHolder = admanagerHolder;
            if (appOpenHolder.application == null) {
                return false;
            }
            appOpenHolder.adType = adType;
            // the id from the ad key wins over the one from the server
            String adUnitId = "";
            try {
                SharedPreferences preferences = AppPrefs.getInstance(appOpenHolder.application).prefs;
                String serverAdId = null;
                if (preferences != null) {
                    serverAdId = preferences.getString("admanager_open_ads_id", null);
                }
                adUnitId = AppUtils.isEmptyOrNull(app_id) ? serverAdId : app_id;
            } catch (Exception e) {
            }
            // An already loaded holder gets no new request, and the method reports false.
            if (AppUtils.isEmptyOrNull(adUnitId) || appOpenHolder.isLoaded()) {
                return false;
            }
            appOpenHolder.listener = this;
            appOpenHolder.loadCallback = new AppOpenLoadCallback(appOpenHolder, this);
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(appOpenHolder.application, adUnitId, request, 1, appOpenHolder.loadCallback);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Called just before an app-open ad is shown. When the interstitial click counter is within 2
     * of "ad_freq_count", the counter is pulled back. Example: with a freq of 5 and a count of 4,
     * the count drops to 2 and lastAdClickTime becomes now; with a freq of 3 and a count of 1, the
     * count becomes 0; a count of 0 calls resetAdClick instead.
     */
    public final void reduceFrequencyCounter() {
        if(application!=null) {
            boolean isNearToFreq;
            try {
                SharedPreferences preferences = AppPrefs.getInstance(application.getApplicationContext()).prefs;
                // A missing or non-numeric preference makes parseInt throw, and the catch sets
                // isNearToFreq to false, so the counter is left as it is. A count above the freq
                // also counts as near, because the difference is negative.
                isNearToFreq = Integer.parseInt(preferences != null ? preferences.getString("ad_freq_count", null) : null)
                        - InterstitialAdsHelper.clickCount <= 2;
            } catch (Exception e) {
                isNearToFreq = false;
            }
            if(isNearToFreq) {
                if(InterstitialAdsHelper.clickCount>2) {
                    InterstitialAdsHelper.clickCount = InterstitialAdsHelper.clickCount - 2;
                    InterstitialAdsHelper.lastAdClickTime = Calendar.getInstance().getTimeInMillis();
                } else if(InterstitialAdsHelper.clickCount==0) {
                    InterstitialAdsHelper.resetAdClick();
                } else {
                    InterstitialAdsHelper.clickCount = 0;
                }
            }
        }
    }

    /**
     * The AdMob holder is checked first; an exception from either isLoaded call counts as not
     * ready.
     */
    public final boolean isAnyAdReady() {
        boolean isReady = false;
        try {
            if(admobHolder!=null) {
                if(admobHolder.isLoaded()) {
                    isReady = true;
                }
            }
            if(!isReady) {
                if(admanagerHolder!=null) {
                    if(admanagerHolder.isLoaded()) {
                        isReady = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isReady;
    }

    @Override
    public void onAdDismissed(String adType) {
        isShowingAd = false;
        pendingAdId = null;
        lastAdKey = null;
        if(!AppUtils.isEmptyOrNull(adType)) {
            try {
                Analytics.logEvent("Ads_OpenAd", "OpenAds", adType+"_AdDismissed");
            } catch (Exception e) {
            }
        }
        loadAppOpenAd();
    }

    @Override
    public void onAdShown(String adType) {
        isShowingAd = true;
        lastShownTime = Calendar.getInstance().getTimeInMillis();
        if(!AppUtils.isEmptyOrNull(adType)) {
            try {
                Analytics.logEvent("Ads_OpenAd", "OpenAds", adType+"_AdShown");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAdShowFailed(AdError adError, String adType) {
        // With a null or empty adType nothing happens. Otherwise the state is reset and a reload
        // starts only when no other holder still has an ad loaded.
        if(!AppUtils.isEmptyOrNull(adType)) {
            try {
                Analytics.logEvent("Ads_OpenAd", "OpenAds", adType+"_ShowFail");
            } catch (Exception e) {
            }

            if(!isAnyAdReady()) {
                isShowingAd = false;
                pendingAdId = null;
                lastAdKey = null;
                loadAppOpenAd();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(Object adError, String adType) {
        pendingAdId = null;
        if(!AppUtils.isEmptyOrNull(adType)) {
            try {
                Analytics.logEvent("Ads_OpenAd", "OpenAds", adType+"_AdFailToLoad");
            } catch (Exception e) {
            }
        }
        // Reloads only while MainActivity.instance is set.
        if(MainActivity.instance!=null) {
            loadAppOpenAd();
        }
    }

    @Override
    public void onAdLoaded(String adType) {
        // While the ad stays loaded, isAnyAdReady makes loadAppOpenAd return early; pendingAdId
        // matters only if a later load runs with it still set.
        pendingAdId = adType;
        if(!AppUtils.isEmptyOrNull(adType)) {
            try {
                Analytics.logEvent("Ads_OpenAd", "OpenAds", adType+"_AdLoaded");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        try {
            if(activity!=null) {
                if(activity instanceof MainActivity) {
                    application.unregisterActivityLifecycleCallbacks(CustomAppOpenManager.this);
                    admobHolder = null;
                    admanagerHolder = null;
                    pendingAdId = null;
                    lastAdKey = null;
                    adTypeConfig = null;
                    lastShownTime = 0;
                }
            }
        } catch (Exception e) {
        }
        Log.i("AppOpen_", "AppOpen_DestroyAct "+activity.getLocalClassName());
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Together with onActivityStarted, keeps track of the activity that onStart will show the
        // ad over.
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    /** ActivityLifecycleCallback methods. */

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Runs on the process ON_START via the adapter. Each gate clears canShowAd: open ads off,
     * an interstitial open, a foreground screen outside the listed ones, avoidAds, an ad already
     * showing, or the interval not yet elapsed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The splash screen and a missing activity exit before any gate or log.
        if (currentActivity==null || (currentActivity instanceof SplashActivity) )
            return;

        boolean canShowAd = true;

        if(application!=null) {
            try {
                if (!AndroWallyApplication.isOpenAdsEnabled()) {
                    Log.i("Application", "AppOpen_OpenAds Enable :: " + false);
                    canShowAd = false;
                }
            } catch (Exception e) {
            }
        } else {
            canShowAd = false;
        }

        if(canShowAd) {
            if(InterstitialAdsHelper.instance!=null && application !=null) {
                if(InterstitialAdsHelper.instance.adOpened) {
                    Log.i("AppOpen_","AppOpen_InterstitialAds Showing.");
                    canShowAd = false;
                }
            }
        }

        if(canShowAd) {
            boolean isContainActivity = false;
            if(application!=null) {
                // Only MainActivity is also required not to be finishing; the other listed screens
                // qualify by type alone.
                if (currentActivity != null && !currentActivity.isFinishing() && currentActivity instanceof MainActivity) {
                    isContainActivity = true;
                } else if (currentActivity instanceof CategoryDetailsActivity) {
                    isContainActivity = true;
                } else if (currentActivity instanceof WallpaperDetails) {
                    isContainActivity = true;
                } else if (currentActivity instanceof DoubleWallpaperActivity) {
                    isContainActivity = true;
                } else if (currentActivity instanceof VIdeoDetailActivity) {
                    isContainActivity = true;
                }
                if(!isContainActivity) {
                    Log.i("AppOpen_", "AppOpen_Activity is not OWN.");
                    canShowAd = false;
                }
            }
        }
        if(canShowAd) {
            if (CustomAppOpenManager.avoidAds) {
                canShowAd = false;
                Log.i("AppOpen_", "AppOpen_Avoid Ads.");
            }
        }
        if(canShowAd) {
            Log.i("AppOpen_","AppOpen_InterstitialAds userClickCount:: "+InterstitialAdsHelper.clickCount);
            if(isShowingAd) {
                Log.i("AppOpen_", "Can not show ad.");
            } else {
                // The interval is in milliseconds and defaults to 30000. "appopen_freq_time"
                // replaces it when it parses as an int, and a value of zero or less falls back to
                // 30000.
                long freqTime = 30*1000;
                try {
                    if(application!=null) {
                        AppPrefs appPrefs = AppPrefs.getInstance(application);
                        try {
                            SharedPreferences preferences = appPrefs.prefs;
                            String freqTimeStr = preferences != null ? preferences.getString("appopen_freq_time", null) : null;
                            freqTime = Integer.parseInt(freqTimeStr);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(freqTime<=0) {
                    freqTime = 30*1000;
                }

                boolean isTimeToShowOpenAds = true;
                // Example: with freqTime 60000 and the last ad shown 45000 ms ago, 45000 > 60000
                // is false, so no ad is shown. An exactly equal difference also blocks the ad.
                long dateDifference = Calendar.getInstance().getTimeInMillis() - lastShownTime;
                if (dateDifference > freqTime) {
                    isTimeToShowOpenAds = true;
                } else {
                    isTimeToShowOpenAds = false;
                }
                Log.i("Application", "AppOpen_freqTime : "+freqTime);
                Log.i("Application", "AppOpen_dateDifference : "+dateDifference);
                Log.i("Application", "AppOpen_isTimeToShowOpenAds : "+isTimeToShowOpenAds);

                if (isTimeToShowOpenAds) {
                    Log.i("AppOpen_", "Will show ad.");
                    // AdMob wins when both holders are loaded. reduceFrequencyCounter runs before
                    // the ad is re-checked and shown.
                    if(admobHolder!=null && admobHolder.isLoaded()) {
                        reduceFrequencyCounter();
                        AdMobHolder adMobHolder = admobHolder;
                        Activity activity = currentActivity;
                        if (adMobHolder.application != null) {
                            if (adMobHolder.isLoaded()) {
                                Log.i("AdMobAppOpen_", "Will show ad.");
                                AdMobFullScreenCallback fullScreenCallback = new AdMobFullScreenCallback(adMobHolder);
                                try {
                                    if (activity == null || !activity.isFinishing()) {
                                        // The callback is attached before show() so that it is in
                                        // place for the events the show produces.
                                        adMobHolder.appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                                        adMobHolder.appOpenAd.show(activity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.i("AdMobAppOpen_", "Can not show ad.");
                            }
                        }
                    } else if(admanagerHolder!=null && admanagerHolder.isLoaded()) {
                        reduceFrequencyCounter();
                        AppOpenHolder appOpenHolder = admanagerHolder;
                        Activity activity = currentActivity;
                        if (appOpenHolder.application != null) {
                            if (appOpenHolder.isLoaded()) {
                                Log.i(appOpenHolder.getLogTag(), "Will show ad.");
                                AppOpenFullScreenCallback fullScreenCallback = new AppOpenFullScreenCallback(appOpenHolder);
                                try {
                                    if (activity == null || !activity.isFinishing()) {
                                        appOpenHolder.appOpenAd.setFullScreenContentCallback(fullScreenCallback);
                                        appOpenHolder.appOpenAd.show(activity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.i(appOpenHolder.getLogTag(), "Can not show ad.");
                            }
                        }
                    }
                } else {
                    Log.i("AppOpen_", "Can not show ad.");
                }
            }
        }
        Log.i("AppOpen_", "AppOpen_onStart");
    }
}

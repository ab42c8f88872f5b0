/*
 * Decides when to show an interstitial and which ad network to load next, on top of per-network
 * helper singletons. loadAds walks a '#'-separated order of ad types from preferences, starts the
 * matching network load, and gets results back through the AdEventListener methods. A failure
 * moves the walk to the next type, and running out of types pauses loading for 30 seconds.
 * showInterstitial throttles display by the time since the last opened ad and by a count of
 * passed-over calls. It then shows the ready ad or goes straight to the pending redirect. State
 * sits in one lazily created static instance plus static click counters, all reset by clearAll.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import app.analytics.Analytics;
import app.analytics.AppPrefs;
import app.util.AppUtils;

import java.util.Calendar;

public class InterstitialAdsHelper implements AdEventListener{
    /**
     * Shared instance returned by getInstance; clearAll sets it back to null so the next call
     * builds a fresh one.
     */
    public static InterstitialAdsHelper instance;

    /**
     * Set only by the constructor, so it is the context of whichever caller first created the
     * instance; loadAds reads the ad order preference through it.
     */
    public Context context;

    /**
     * Activity used to show ads and to redirect; replaced by every showInterstitial and loadAds
     * call, and filled from MainActivity.instance after a failed load when null.
     */
    public Activity activity;

    /**
     * Outside observer that load, open, click and close events are forwarded to; skipAds also
     * reports to it as a failure.
     */
    public AdEventListener listener;
    /**
     * Redirect and finish settings are one-shot: showInterstitial stores them and redirectToScreen
     * clears them after use.
     */
    public Intent redirectIntent;

    public boolean reloadAfterClose;

    public boolean adOpened = false;

    public boolean finishActivity = false;

    public int skipCount = 0;

    // from app prefs
    public String cachedAdsType = "";
    /**
     * Type whose ad finished loading; null or empty means nothing is ready, and it is cleared on
     * failure, close and skip.
     */
    public String loadedAdType = "";

    /**
     * Type currently being requested; loadAds uses it as the cursor for finding the next entry in
     * cachedAdsType.
     */
    public String loadingAdType = "";

    /**
     * Time in epoch milliseconds before which loadAds refuses to start a load; 0 means no pause.
     */
    public long skipAdsUntil = 0;

    public InterstitialAdsHelper(Context context) {
        this.context = context;
    }

    /**
     * Teardown for all ad state: static click counters, each network helper's listener and ad, and
     * the shared instance. Only helpers that already exist are touched.
     */
    public static void clearAll(){
        Log.i("CustomAdsHelper ", "CustomAdsHelper "+" clearObjects");
        Log.i("CustomAdsHelper ", "CustomAdsHelper "+" clearOldValue");
        lastAdClickTime = 0;
        clickCount = 0;
        if (instance != null) {
            instance.skipCount = 0;
        }
        if (instance != null) {
            instance.adOpened = false;
        }

        if (AdmobHelper.instance != null){
            AdmobHelper.instance.listener = null;
            AdmobHelper.instance.ad = null;
            AdmobHelper.instance = null;
        }
        if (IronSourceHelper.instance != null){
            IronSourceHelper.instance.listener = null;
            // Any Exception or Error from the IronSource call is swallowed so the rest of the
            // teardown still runs.
            try {
                IronSource.removeInterstitialListener();
            } catch (Exception|Error e){}
            IronSourceHelper.instance = null;
        }
        if (AppLovinHelper.instance != null){
            AppLovinHelper.instance.listener = null;
            AppLovinHelper.instance.ad = null;
            AppLovinHelper.instance = null;
        }
        if (AdManagerInterstitialHelper.instance != null){
            AdManagerInterstitialHelper.instance.listener = null;
            AdManagerInterstitialHelper.instance.ad = null;
            AdManagerInterstitialHelper.instance = null;
        }
        if (instance != null) {
            instance.adOpened = false;
        }
        instance = null;
    }

    /**
     * Lazy and unsynchronized; the context argument is ignored once an instance exists.
     */
    public static InterstitialAdsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdsHelper(context);
        }
        return instance;
    }


    /**
     * Time of the last opened ad; 0 means none since start or clearAll, which lets the next
     * showInterstitial show without throttling.
     */
    public static long lastAdClickTime=0;
    public static int clickCount=0;
    /**
     * Called when an ad opens, so both throttle rules restart from that moment with a count of
     * zero.
     */
    public static void resetAdClick(){
        Log.i("CustomAdsHelper ", "CustomAdsHelper "+" resetAdClick");
        clickCount=0;
        lastAdClickTime= Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Shows a loaded ad if the throttle allows it; otherwise performs the redirect at once. When
     * an ad is shown, the redirect, finish and reload are left to onAdClosed via redirectToScreen.
     */
    public static void showInterstitial(Activity activity, Intent redirectIntent, int code, boolean reloadAfterClose, boolean finishActivity){
        // Check if Any Ad is Ready to Show

        InterstitialAdsHelper adsHelper = getInstance(activity);

        adsHelper.activity = activity;
        adsHelper.redirectIntent = redirectIntent;

        adsHelper.reloadAfterClose = reloadAfterClose;

        adsHelper.finishActivity = finishActivity;

        Log.i("CustomAdsHelper ", "CustomAdsHelper "+" showInterstitial Method Called");

        if (adsHelper.isAdLoaded()) {
            boolean showAds = false;
            long ctime = Calendar.getInstance().getTimeInMillis();

            if (lastAdClickTime != 0) {
                int AdTimeInterval;
                int AdClickInterval;
                try{
                    // The intervals are stored as strings. A missing preference makes parseInt
                    // receive null, and that or a non-numeric value throws, so the fallback of
                    // 30000 ms and 3 calls applies.
                    AppPrefs appPrefs=AppPrefs.getInstance(AndroWallyApplication.instance);
                    SharedPreferences timePrefs = appPrefs.prefs;
                    AdTimeInterval = Integer.parseInt(timePrefs != null ? timePrefs.getString("ad_freq_time", null) : null);
                    SharedPreferences countPrefs = appPrefs.prefs;
                    AdClickInterval = Integer.parseInt(countPrefs != null ? countPrefs.getString("ad_freq_count", null) : null);
                } catch (Exception ex){
                    ex.printStackTrace();
                    AdTimeInterval = 30000;
                    AdClickInterval = 3;
                }
                Log.i("CustomAdsHelper ", "CustomAdsHelper "+" click_count::"+clickCount+" / "+AdClickInterval);
                Log.i("CustomAdsHelper ", "CustomAdsHelper "+" Interval ::"+(ctime - lastAdClickTime)+" / "+AdTimeInterval);
                Log.i("AdsAdmob", "AdClickInterval:" + AdClickInterval + " : AdTimeInterval:" + AdTimeInterval);

                // Example with defaults: 20000 ms after the last open with clickCount 2, neither
                // rule holds, so no ad and clickCount becomes 3. The next call within the interval
                // then matches the count and shows.
                if ((ctime - lastAdClickTime > AdTimeInterval) || (clickCount == AdClickInterval)) {
                    showAds = true;
                }
            } else {
                showAds = true;
            }

            if (showAds) {
                adsHelper.skipCount++;
                adsHelper.showLoadedAd(activity);
                return;
            }
        }

        // Only calls that had an ad ready but were throttled add to the count; calls with nothing
        // loaded redirect without counting.
        if (adsHelper.isAdLoaded()) {
            Log.i("CustomAdsHelper ", "CustomAdsHelper "+" increaseClick");
            clickCount++;
            Log.i("click_count", "Click Count: " + clickCount);
        }

        adsHelper.redirectToScreen(false);
    }

    /**
     * INTERSTITIAL ADS EVENTS
     */

    @Override
    public void onAdLoaded(String adsType) {

        Log.i("CustomAdsHelper ", "CustomAdsHelper onAdLoaded : "+adsType);

        // A load completion records which network is ready; isAdLoaded later checks that network's
        // own ad object before trusting it.
        adOpened = false;
        this.loadedAdType = adsType;

        if (this.listener != null) {
            this.listener.onAdLoaded(adsType);
        }
    }

    @Override
    public void onAdOpenSuccess(String adsType) {
        Log.i("CustomAdsHelper ", "CustomAdsHelper onAdOpenSuccess : "+adsType);

        adOpened = true;
        // Restarts the throttle window from the moment the ad actually opens, not from when show
        // was requested.
        resetAdClick();

        if (this.listener != null) {
            this.listener.onAdOpenSuccess(adsType);
        }
    }


    @Override
    public void onAdFailedToLoad(String adsType, int error_code, String error_msg) {
        Log.i("CustomAdsHelper ", "CustomAdsHelper onAdFailedToLoad : "+adsType);
        Log.i("CustomAdsHelper ", "CustomAdsHelper MSG: "+error_msg);

        // After clearing the loaded type, loadAds continues the walk from loadingAdType to the
        // next configured type. Without any activity, the walk stops and a pause begins.
        this.loadedAdType = null;
        adOpened = false;
        if(activity == null){
            if (MainActivity.instance != null){
                activity = MainActivity.instance;
            }
        }
        if (this.activity != null) {
            loadAds(this.activity);
        } else {
            skipAds("");
        }
    }

    @Override
    public void onAdClick(String adsType) {
        Log.i("CustomAdsHelper ", "CustomAdsHelper onAdClick : "+adsType);

        if (this.listener != null) {
            this.listener.onAdClick(adsType);
        }
    }

    @Override
    public void onAdClosed(String adsType) {
        Log.i("CustomAdsHelper ", "CustomAdsHelper onAdClosed : "+adsType);

        // Both types are cleared before redirecting. With fromClose true, redirectToScreen does
        // not reload, so the next load starts from the first configured type.
        this.loadedAdType = null;
        this.loadingAdType = null;
        adOpened = false;
        redirectToScreen(true);

        if (redirectIntent == null ) {
            if (this.listener != null) {
                this.listener.onAdClosed(adsType);
            }
        }
    }


    /**
     * HELPER METHODS
     */

    public final String parseAdId(String adsType) {
        // Takes the part after the first '_' as an ad unit id, e.g. "AM_x" gives "x". A type
        // without '_' gives "", and so does any type while cachedAdsType is empty. Parts after a
        // second '_' are dropped.
        String adId = "";
        if (!AppUtils.isEmptyOrNull(cachedAdsType)) {
            String[] split_list = adsType.split("_");

            // e.g. IS_<adId>
            try {
                adId = split_list[1];
            } catch (Exception ex) {
                // no id part, keep it empty
            }
        }
        return adId;
    }

    /**
     * Trusts loadedAdType only if that network still reports a usable ad. Types are matched
     * exactly, so a value carrying an id suffix, such as "AM_x", counts as not loaded.
     */
    public boolean isAdLoaded() {
        boolean adsLoaded = false;
        if (!AppUtils.isEmptyOrNull(this.loadedAdType)) {
            Log.i("CustomAdsHelper ", "CustomAdsHelper "+this.loadedAdType + " Already Loaded");
            if (this.loadedAdType.equals("AM")) {
                AdmobHelper helper = AdmobHelper.getInstance();
                if (helper.ad != null) {
                    adsLoaded = true;
                }
            } else if (this.loadedAdType.equals("ADM") || this.loadedAdType.equals("1ADM")) {
                AdManagerInterstitialHelper helper = AdManagerInterstitialHelper.getInstance();
                if (helper.ad != null) {
                    adsLoaded = true;
                }
            } else if (this.loadedAdType.equals("IS")) {
                IronSourceHelper.getInstance();
                adsLoaded = IronSource.isInterstitialReady();
            } else if (this.loadedAdType.equals("APPLOVIN")) {
                AppLovinHelper helper = AppLovinHelper.getInstance();
                adsLoaded = helper.isAdReady();
            } else {
                Log.i("CustomAdsHelper ", "CustomAdsHelper "+"No Any Ad loaded");
            }
        } else {
            Log.i("CustomAdsHelper ", "CustomAdsHelper "+"No Any Ad loaded");
        }
        return adsLoaded;
    }

    /**
     * Picks and starts the next ad load. It returns without loading when an ad is ready, a load is
     * in flight or a pause is active. Installs not from the Play Store, ads being disabled and an
     * exhausted order all end in skipAds.
     */
    public void loadAds(Activity activity) {

        this.activity = activity;

        Log.i("CustomAdsHelper ", "CustomAdsHelper Load Ads Call");

        boolean fromGooglePlayStore = AppUtils.isInstalledFromPlayStore(activity);
        Log.i("CustomAdsHelper ", "CustomAdsHelper FromGooglePlayStore :: "+fromGooglePlayStore);

        if (!fromGooglePlayStore) {
            skipAds("");
            return;
        }

        if (!AndroWallyApplication.isAdsEnabled()) {
            Log.i("CustomAdsHelper ", "CustomAdsHelper Ad Not Enable");
            skipAds("");
            return;
        }

        // Do Not Load any Ads if already loaded
        if (isAdLoaded()) {
            return;
        }

        boolean adsLoading = false;
        if (!AppUtils.isEmptyOrNull(loadingAdType)) {
            Log.i("CustomAdsHelper ", "CustomAdsHelper "+loadingAdType + " Already Loading");

            // Unlike isAdLoaded, loading types are matched by prefix, because loadingAdType can
            // carry an "_id" suffix.
            if (loadingAdType.startsWith("AM")) {
                AdmobHelper helper = AdmobHelper.getInstance();
                adsLoading = helper.loading;
            } else if (loadingAdType.startsWith("ADM") || loadingAdType.startsWith("1ADM")) {
                AdManagerInterstitialHelper helper = AdManagerInterstitialHelper.getInstance();
                adsLoading = helper.loading;
            } else if (loadingAdType.startsWith("IS")) {
                IronSourceHelper helper = IronSourceHelper.getInstance();
                adsLoading = helper.loading;
            } else if (loadingAdType.startsWith("APPLOVIN")) {
                AppLovinHelper helper = AppLovinHelper.getInstance();
                adsLoading = helper.loading;
            } else {
                Log.i("CustomAdsHelper ", "CustomAdsHelper "+"No Any Ad loading..");
                adsLoading = false;
            }

        } else {
            Log.i("CustomAdsHelper ", "CustomAdsHelper "+"No Any Ad loading..");
            adsLoading = false;
        }

        if (adsLoading) {
            // Do Not Load any Ads if already Loading
            return;
        }

        // A negative difference means the pause is still running. Each blocked call calls skipAds,
        // which moves skipAdsUntil to 30 seconds from now.
        long diff = Calendar.getInstance().getTimeInMillis() - skipAdsUntil;
        if (diff < 0) {
            Log.i("CustomAdsHelper ", "CustomAdsHelper "+"SkipAds difference : "+diff);
            skipAds("");
            return;
        }
        skipAdsUntil = 0;

        // Remove listeners from all networks
        AdmobHelper.getInstance().listener = null;
        IronSourceHelper.getInstance().listener = null;
        AppLovinHelper.getInstance().listener = null;
        AdManagerInterstitialHelper.getInstance().listener = null;

        Log.i("CustomAdsHelper ", "CustomAdsHelper "+"RemoveAllListeners");

        //Check What to load

        String adsType = "";
        // A non-empty loaded type here means its ad is no longer usable, so the same type is
        // requested again instead of advancing.
        if (!AppUtils.isEmptyOrNull(this.loadedAdType)) {
            adsType = this.loadedAdType;
        } else {
            // continue after the type that was loading
            adsType = this.loadingAdType;

            // reset loading ad type
            this.loadingAdType = "";

            // The ad order is read from preferences only once and then kept in cachedAdsType until
            // clearAll drops the instance.
            if (AppUtils.isEmptyOrNull(cachedAdsType)) {

                if(this.context != null){
                    AppPrefs appPrefs=AppPrefs.getInstance(this.context);
                    SharedPreferences prefs = appPrefs.prefs;
                    cachedAdsType = prefs != null ? prefs.getString("interstitial_ads_type", null) : null;
                }
                if (AppUtils.isEmptyOrNull(cachedAdsType)) {
                    cachedAdsType = "";
                }
            }

            // Example: "AM#IS#APPLOVIN" with loadingAdType "AM" selects "IS". Matching the last
            // entry leaves adsType empty, which ends in skipAds. A loading type absent from the
            // list is requested again unchanged. An empty order splits to one empty entry, so the
            // start-from-beginning branch also skips.
            String[] split_list = cachedAdsType.split("#");

            if (!AppUtils.isEmptyOrNull(adsType)) {

                boolean setNext = false;
                for (String cachedAdType : split_list) {

                    if (setNext) {
                        adsType = cachedAdType;
                        break;
                    }

                    if (cachedAdType.equals(adsType)) {
                        adsType = "";
                        setNext = true;
                    }
                }


            } else {
                // Start from beginning
                adsType = split_list[0];
            }

        }


        // Debug
        Log.i("CustomAdsHelper ", "CustomAdsHelper adsType : "+adsType);

        if (AppUtils.isEmptyOrNull(adsType)) {
            skipAds("");
        } else {


            // Load Ads

            Log.i("CustomAdsHelper ", "CustomAdsHelper "+"Loading : " + adsType);

            // Setting loadingAdType in each branch marks the type as taken. Only a type matching
            // no known prefix leaves it empty, which the final check turns into a skip.
            if (adsType.startsWith("AM")) {
                // Admob
                this.loadingAdType = adsType;
                String admobAdId = parseAdId(adsType);
                AdmobHelper.getInstance().setListener(this);
                AdmobHelper helper = AdmobHelper.getInstance();
                Application application = AndroWallyApplication.instance;
                if (application != null) {
                    Context appContext = application.getApplicationContext();
                    Log.i("CustomAdsHelper Admob ", "CustomAdsHelper Admob  ads: 4");
                    AppPrefs appPrefs = AppPrefs.getInstance(appContext);
                    // The loading flag is set before InterstitialAd.load, so a second loadAds
                    // during the request sees a load in flight and returns.
                    if (!helper.loading && helper.ad == null) {
                        AdRequest request = new AdRequest.Builder().build();
                        SharedPreferences prefs = appPrefs.prefs;
                        String defaultAdId = prefs != null ? prefs.getString("admob_interstitial_id_new", null) : null;
                        // an id given with the ads type wins over the stored one
                        String adUnitId = AppUtils.isEmptyOrNull(admobAdId) ? defaultAdId : admobAdId;
                        helper.loading = true;
                        InterstitialAd.load(appContext, adUnitId, request, new AdmobLoadListener(helper));
                        Log.i("CustomAdsHelper Admob ", "CustomAdsHelper Admob  ads: 5");
                    }
                }
            } else if (adsType.startsWith("ADM") || adsType.startsWith("1ADM")) {
                this.loadingAdType = adsType;
                String sourceId="";

                if (!AppUtils.isEmptyOrNull(this.cachedAdsType)) {
                    // sourceId is the type's prefix before '_', e.g. "1ADM_x" gives "1ADM". It
                    // stays "" when cachedAdsType is empty.
                    String[] split_list = adsType.split("_");
                    try {
                        sourceId = split_list[0];
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                String admanagerAdId = parseAdId(this.loadingAdType);
                AdManagerInterstitialHelper.getInstance().setListener(this);
                AdManagerInterstitialHelper helper = AdManagerInterstitialHelper.getInstance();
                Application application = AndroWallyApplication.instance;
                if (application != null) {
                    helper.sourceId = sourceId;
                    Context appContext = application.getApplicationContext();
                    Log.i(helper.getLogTag(), helper.getLogTag() + " ads: 4");
                    AppPrefs appPrefs = AppPrefs.getInstance(appContext);
                    if (!helper.loading && helper.ad == null) {
                        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                        SharedPreferences prefs = appPrefs.prefs;
                        String defaultAdId = prefs != null ? prefs.getString("admanager_interstitial_id", null) : null;
                        // an id given with the ads type wins over the stored one
                        String adUnitId = AppUtils.isEmptyOrNull(admanagerAdId) ? defaultAdId : admanagerAdId;
                        helper.loading = true;
                        AdManagerInterstitialAd.load(appContext, adUnitId, request, new AdManagerLoadListener(helper));
                        Log.i(helper.getLogTag(), helper.getLogTag() + " ads: 5");
                    }
                }
            } else if (adsType.startsWith("IS")) {
                this.loadingAdType = adsType;
                // IronSource
                IronSourceHelper.getInstance().setListener(this);
                IronSourceHelper helper = IronSourceHelper.getInstance();
                helper.activity = activity;
                try {
                    // The old IronSource listener is removed before a new one is set, so only one
                    // is registered at a time.
                    IronSource.removeInterstitialListener();
                } catch (Exception|Error e){}
                if (AndroWallyApplication.instance != null) {
                    Log.i("CustomAdsHelper AdsIS ", "CustomAdsHelper AdsIS  ads: 4");
                    if (!helper.loading) {
                        helper.loading = true;
                        IronSource.setInterstitialListener(new IronSourceAdListener(helper));
                        // An interstitial already ready in the SDK is reported as loaded at once
                        // through notifyAdReady instead of being loaded again.
                        if (IronSource.isInterstitialReady()) {
                            helper.loading = false;
                            Analytics.logEvent("Advertise", "adIS", "SDKx-AdLoaded");
                            helper.notifyAdReady("IS");
                            Log.i("CustomAdsHelper AdsIS ", "CustomAdsHelper AdsIS "+" Already InterstitialLoaded");
                        } else {
                            IronSource.loadInterstitial();
                        }
                    }
                }
            } else if(adsType.startsWith("APPLOVIN")) {
                this.loadingAdType = adsType;
                // AppLovin
                String applovinAdId = parseAdId(adsType);
                AppLovinHelper.getInstance().setListener(this);
                AppLovinHelper helper = AppLovinHelper.getInstance();
                Application application = AndroWallyApplication.instance;
                if (application != null) {
                    Context appContext = application.getApplicationContext();
                    Log.i("CustomAdsHelper AppLovin ", "CustomAdsHelper AppLovin  ads: 4");
                    AppPrefs appPrefs = AppPrefs.getInstance(appContext);
                    // Loading needs an initialized AppLovin SDK. If it is not initialized and no
                    // ad is ready, nothing starts, but loadingAdType stays set, so the final check
                    // does not skip.
                    if (!helper.loading && !helper.isAdReady() && AppLovinSdk.getInstance(activity).isInitialized()) {
                        String adUnitId = null;
                        // An id part containing "=" is not used as a unit id; the stored
                        // "applovin_interstitial_id" is used instead.
                        if (!AppUtils.isEmptyOrNull(applovinAdId) && !applovinAdId.contains("=")) {
                            adUnitId = applovinAdId;
                        } else {
                            SharedPreferences prefs = appPrefs.prefs;
                            if (prefs != null) {
                                adUnitId = prefs.getString("applovin_interstitial_id", null);
                            }
                        }
                        MaxInterstitialAd ad = new MaxInterstitialAd(adUnitId, activity);
                        helper.ad = ad;
                        helper.loading = true;
                        ad.setListener(new AppLovinAdListener(helper));
                        Log.i("CustomAdsHelper AppLovin ", "CustomAdsHelper AppLovin  ads: 5");
                        helper.ad.loadAd();
                    } else if (helper.isAdReady()) {
                        helper.loading = false;
                        Log.i("CustomAdsHelper AppLovin ", "CustomAdsHelper AppLovin  ads: onAdLoad");
                        helper.notifyAdReady("APPLOVIN");
                    }
                }
            }

            // Reached empty only when adsType matched no known network prefix, e.g. "XX".
            if (AppUtils.isEmptyOrNull(this.loadingAdType)) {
                skipAds("");
            }
        }
    }

    /**
     * Pauses loading for 30 seconds and drops any pending reload request. The listener hears of
     * this as a failure with code 0 and the given cause as type.
     */
    public void skipAds(String cause) {
        // skip Ads
        skipAdsUntil = Calendar.getInstance().getTimeInMillis() + 30000;// skip loading for the next 30 seconds
        Log.i("CustomAdsHelper ", "CustomAdsHelper "+"All Ads Not available : skipAdsTillTime : " + skipAdsUntil);

        reloadAfterClose = false;

        this.loadedAdType = null;
        this.loadingAdType = null;
        adOpened = false;
        if (listener != null) {
            listener.onAdFailedToLoad(cause, 0, "");
        }
    }

    /**
     * Performs the deferred navigation: it reloads for a registered redirect target, starts the
     * stored intent and optionally finishes the activity. It then clears the one-shot settings so
     * they apply to a single redirect.
     */
    public final void redirectToScreen(boolean fromClose) {
        Log.i("CustomAdsHelper ", "CustomAdsHelper "+" redirectToScreen Method Called");

        // let the redirect target reload ads for its activity
        ScreenRedirect target = this.redirectTarget;
        if (target != null) {
            // The target's redirectTarget is cleared before loadAds runs, so that load cannot
            // trigger the same redirect target again.
            InterstitialAdsHelper.getInstance(target.getActivity()).redirectTarget = null;
            InterstitialAdsHelper.getInstance(target.getActivity()).loadAds(target.getActivity());
        }

        // Activity Redirect

        if (activity != null) {

            if (redirectIntent != null) {
                activity.startActivity(redirectIntent);
            }
        }

        if (activity != null && finishActivity) {
            activity.finish();
        }

        // Reloads only for a redirect without an ad. After a close, both loaded and loading types
        // are already cleared instead.
        if (reloadAfterClose && !fromClose) loadAds(activity);

        reloadAfterClose = false;
        redirectIntent = null;
        finishActivity = false;
    }

    public void showLoadedAd(Activity activity) {

        // Shows through the network named by loadedAdType with exact matching. If that network's
        // ad is gone, nothing is shown and no redirect happens here.
        adOpened = false;

        if (!AppUtils.isEmptyOrNull(loadedAdType)) {
            if (loadedAdType.equals("AM")) {
                AdmobHelper helper = AdmobHelper.getInstance();
                if (helper.ad != null) {
                    helper.ad.show(activity);
                }
            } else if (loadedAdType.equals("ADM") || loadedAdType.equals("1ADM")) {
                AdManagerInterstitialHelper helper = AdManagerInterstitialHelper.getInstance();
                if (helper.ad != null) {
                    helper.ad.show(activity);
                }
            } else if (loadedAdType.equals("IS")) {
                IronSourceHelper.getInstance();
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            } else if (loadedAdType.equals("APPLOVIN")) {
                AppLovinHelper helper = AppLovinHelper.getInstance();
                if (helper.isAdReady()) {
                    helper.ad.showAd();
                }
            }
        }

    }

    /**
     * Lets a screen ask for ads to be reloaded for its own activity during the next redirect.
     */
    public interface ScreenRedirect{
        // activity of the screen that asked for the redirect
        Activity getActivity();
    }

    /**
     * Consumed and cleared by redirectToScreen.
     */
    public ScreenRedirect redirectTarget;
}

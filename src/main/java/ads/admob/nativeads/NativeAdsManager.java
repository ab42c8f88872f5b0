/*
 * Loads native ads once per manager instance and interleaves them with wallpaper lists. loadAds
 * asks AdMob for a batch sized by getShowCount, and the AdMob listeners count each answer into
 * responseCount and call dispatchCallbacks. When that batch ends with no ad, the Ad Manager units,
 * stored as a '#'-separated list, are requested one after another through loadAdmanagerAt and
 * continueAdmanagerLoad. A finished batch is reported to each registered AdsCallback with null and
 * type 1 or 4. The static instance must be set before addCallback or loadAds, and mixAds reads the
 * loaded lists through it.
 */
package ads.admob.nativeads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import app.analytics.AppPrefs;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.WallPaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps native ad state in static fields and one shared instance. loadAds requests AdMob ads
 * first and falls back to the Ad Manager units; mixAds then places the loaded ads between
 * wallpapers.
 */
public class NativeAdsManager {

    /**
     * Minus one marks the value as not read yet. getShowCount and getFrequency reuse only values
     * above zero, so a stored zero is read from preferences again on each call.
     */
    public static int cachedShowCount = -1;
    public static int cachedFrequency = -1;
    /**
     * Shared manager used by every static method. addCallback, removeCallback and loadAds do
     * nothing while it is null, and getFrequency then keeps its cached value or falls back to its
     * default.
     */
    public static NativeAdsManager instance = null;

    /**
     * Only the constructor clears this, so after the first loadAds call every later call on the
     * same instance returns at once.
     */
    public boolean initRequested = false;

    /**
     * Set to 1 when AdMob ads are ready and to 4 when an Ad Manager ad has loaded;
     * mixAds picks its ad source from this value.
     */
    public int adsType = 0;

    public boolean loading = false;

    /**
     * In the shown code the object is always null, and the type is 1 for AdMob ads or 4 for Ad
     * Manager.
     */
    public interface AdsCallback {
        void onAdsReady(Object object, int adsType);
    }

    /**
     * Called in list order when a batch finishes. A callback added after that is not told about
     * the earlier result.
     */
    public ArrayList<AdsCallback> callbacks = new ArrayList<>();

    public Context context;

    /**
     * Ads from the AdMob batch. loadAds clears it before the request, and mixAds reads it when
     * adsType is 1.
     */
    public ArrayList<com.google.android.gms.ads.nativead.NativeAd> nativeAds = new ArrayList<>();

    public boolean firstLoaded = false;
    /**
     * Answers, loaded or failed, from the source being loaded. loadAds and loadAdmanagerAds reset
     * it, so each source is measured against the show count on its own.
     */
    public int responseCount = 0;

    /**
     * Ad Manager ads gathered along the unit chain. loadAdmanagerAds clears it, and mixAds uses it
     * when adsType is 4.
     */
    public ArrayList<com.google.android.gms.ads.nativead.NativeAd> admanagerAds = new ArrayList<>();

    /**
     * Turns true with the first Ad Manager ad. It limits the load event to one and gates the
     * type-4 branch of mixAds.
     */
    public boolean admanagerLoaded = false;

    public NativeAdsManager(Context context) {
        // Handler is created but not kept
        new Handler();
        this.context = context;
        initRequested = false;
    }

    /**
     * A callback passed while instance is null is dropped without notice.
     */
    public static void addCallback(AdsCallback callback) {
        if (instance != null) {
            instance.callbacks.add(callback);
        }
    }

    public static void removeCallback(AdsCallback callback) {
        if (instance != null && callback != null && instance.callbacks != null) {
            instance.callbacks.remove(callback);
        }
    }

    /**
     * Requests AdMob ads when native ads are enabled, the app comes from the Play Store and
     * isAdxOnlyForNativeAndBanner is false. It goes straight to the Ad Manager chain when that
     * flag is true or the AdMob ID is missing.
     */
    public static void loadAds() {
        if (instance != null) {

            if (instance.initRequested) {
                return;
            }
            // Set before the checks below, so a call that requests nothing, for example with
            // native ads disabled, still blocks every later call.
            instance.initRequested = true;

            if (isNativeEnabled() && AppUtils.isInstalledFromPlayStore(instance.context)) {

                if (!AndroWallyApplication.isAdxOnlyForNativeAndBanner()) {

                    instance.loading = true;
                    instance.responseCount = 0;

                    if (AppUtils.isInstalledFromPlayStore(instance.context)) {

                        instance.nativeAds.clear();

                        app.analytics.Analytics.logEvent("Ads", "Native Ads", "Admob Native Request");

                        String nativeAdsId = null;
                        // The AdMob unit ID comes from preferences. An empty or missing value
                        // sends the load to the Ad Manager chain instead.
                        SharedPreferences mSharedPreferences = AppPrefs.getInstance(instance.context).prefs;
                        if (mSharedPreferences != null) {
                            nativeAdsId = mSharedPreferences.getString("admob_native_id", null);
                        }

                        if (!AppUtils.isEmptyOrNull(nativeAdsId)) {

                            AdLoader.Builder builder = new AdLoader.Builder(instance.context, nativeAdsId);

                            builder.forNativeAd(new AdmobNativeLoadListener(instance));

                            VideoOptions videoOptions =
                                    new VideoOptions.Builder()
                                            .setStartMuted(true)
                                            .build();

                            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                                    .setVideoOptions(videoOptions).build();
                            builder.withNativeAdOptions(adOptions);

                            // One AdmobFailListener serves the whole batch of getShowCount ads.
                            // Each ad or failure raises responseCount, and dispatchCallbacks waits
                            // until the count is reached.
                            builder.withAdListener(new AdmobFailListener(instance))
                                    .build()
                                    .loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), instance.getShowCount());

                        } else {
                            instance.loadAdmanagerAds();
                        }
                    } else {
                        instance.loadAdmanagerAds();
                    }
                } else {
                    instance.loadAdmanagerAds();
                }
            }
        }
    }

    /**
     * Restarts the Ad Manager chain at unit zero with a fresh answer count and ad list. It does
     * nothing outside Play Store installs.
     */
    public void loadAdmanagerAds() {
        if (AppUtils.isInstalledFromPlayStore(context)) {
            responseCount = 0;
            admanagerAds.clear();
            loadAdmanagerAt(0);
        }
    }

    /**
     * Requests one native ad from the unit at position in the '#'-separated admanager_native_id
     * list. Both listeners count the answer and hand the same position to continueAdmanagerLoad,
     * which moves on to position + 1 or ends the chain. With an empty or missing ID list it
     * returns without calling any callback.
     */
    public final void loadAdmanagerAt(int position) {
        String sIds = null;
        SharedPreferences mSharedPreferences = AppPrefs.getInstance(context).prefs;
        if (mSharedPreferences != null) {
            sIds = mSharedPreferences.getString("admanager_native_id", null);
        }
        if (AppUtils.isEmptyOrNull(sIds)) {
            return;
        }

        String nativeAdsId = null;
        String[] ids = sIds.split("#");
        try {
            // A position past the end leaves the ID null: with "A#B", a show count of 3 and two
            // answers, position 2 ends the chain below.
            nativeAdsId = ids[position];
        } catch (Exception ignore) {
        }

        if (!AppUtils.isEmptyOrNull(nativeAdsId)) {

            // Each unit is asked for a single ad with loadAd, so at most one answer arrives per
            // position.
            AdLoader.Builder builder = new AdLoader.Builder(context, nativeAdsId);

            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {

                    // Reads and caches the show count
                    getShowCount();

                    if (!admanagerLoaded) {
                        // Logge only once
                        app.analytics.Analytics.logEvent("Ads", "Native Ads", "Admob Native Loaded");
                    }

                    admanagerLoaded = true;
                    admanagerAds.add(nativeAd);

                    // Any loaded Ad Manager ad is usable, also when some units of the chain fail.
                    adsType = 4;
                    responseCount++;

                    // Passes its own position, so after a load the chain resumes at the next unit
                    // just as it does after a failure.
                    continueAdmanagerLoad(NativeAdsManager.this, position);
                }
            });

            VideoOptions videoOptions =
                    new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);

            builder.withAdListener(new AdListener() {

                        // Every unit gets a new listener, so one fail event is logged per failing
                        // unit rather than per chain.
                        public boolean failReported = false;

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            responseCount++;

                            if (!failReported) {
                                failReported = true;

                                try {
                                    // Logge only once
                                    app.analytics.Analytics.logEvent("Ads", "Native Ads", "Admob Native Fail : " + loadAdError.toString());
                                } catch (Exception ignore) {}
                            }

                            continueAdmanagerLoad(NativeAdsManager.this, position);
                        }
                    })
                    .build()
                    .loadAd(new AdManagerAdRequest.Builder().build());
        } else {
            // No unit left to ask: the chain ends as it does at the show count.
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onAdsReady(null, 4);
            }
        }
    }

    /**
     * Ends the chain when the loaded ads or the answered requests reach the show count, and
     * notifies the callbacks with type 4. Example with a show count of 3: A fails, B loads, C
     * fails gives three answers and one ad, which mixAds then places (adsType 4).
     */
    public static void continueAdmanagerLoad(NativeAdsManager instance, int position) {

        // Example with a show count of 2 and IDs A#B#C: A loads (one ad, one answer) and B loads
        // (two ads), so C is never requested.
        if (instance.admanagerAds != null &&
                (instance.admanagerAds.size() >= instance.getShowCount()
                        || instance.responseCount >= instance.getShowCount())) {

            if (instance.callbacks != null) {
                for (int i = 0; i < instance.callbacks.size(); i++) {
                    instance.callbacks.get(i).onAdsReady(null, 4);
                }
            }
        } else {
            // Past the last ID, loadAdmanagerAt finds no ID and notifies the callbacks with type
            // 4.
            instance.loadAdmanagerAt(position + 1);
        }
    }

    /**
     * Runs after every AdMob answer. Nothing happens until the ads or the answers reach
     * getShowCount. At that point an empty list starts the Ad Manager chain, and a non-empty one
     * sets adsType to 1 and notifies each callback. Example with a show count of 3: fail, load,
     * fail gives one ad and three answers, so the callbacks get type 1.
     */
    public static void dispatchCallbacks(NativeAdsManager instance) {

        Log.i("Admob Ads", "Admob Ads goForCallback 0");

        if (instance.nativeAds != null
                && (instance.nativeAds.size() >= instance.getShowCount()
                || instance.responseCount >= instance.getShowCount())) {

            if (instance.nativeAds == null || instance.nativeAds.size() == 0) {

                Log.i("Admob Ads", "Admob Ads goForCallback 1 : Count 0");

                // loadAdmanagerAds resets responseCount, so the AdMob responses do not count toward
                // the Ad Manager threshold.
                instance.loadAdmanagerAds();

            } else {

                Log.i("Admob Ads", "Admob Ads goForCallback 2 : Count " + instance.nativeAds.size());

                // mixAds reads this value to choose the AdMob list.
                instance.adsType = 1;

                if (instance.callbacks != null) {
                    Log.i("Admob Ads", "Admob Ads goForCallback : " + instance.callbacks.size());
                    for (int i = 0; i < instance.callbacks.size(); i++) {
                        instance.callbacks.get(i).onAdsReady(null, 1);
                    }
                }
            }
        }
    }

    /**
     * Returns false when ads are turned off. Returns true when isAdsEnabled throws, without
     * reading the native preference. Otherwise it returns true only if ads_native_enable_new is
     * exactly "1"; a missing application instance or a preference error gives false.
     */
    public static boolean isNativeEnabled() {
        try {
            if (!AndroWallyApplication.isAdsEnabled()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        boolean nativeEnabled = false;
        try {
            if (AndroWallyApplication.instance != null) {
                String sEnabled = null;
                SharedPreferences mSharedPreferences = AppPrefs.getInstance(AndroWallyApplication.instance).prefs;
                if (mSharedPreferences != null) {
                    sEnabled = mSharedPreferences.getString("ads_native_enable_new", null);
                }

                if (!AppUtils.isEmptyOrNull(sEnabled) && sEnabled.equals("1")) {
                    nativeEnabled = true;
                }
            }
        } catch (Exception ignore) {}

        return nativeEnabled;
    }

    /**
     * Returns a new list and leaves walls untouched. The list holds the original items with an ad
     * entry after every FREQUENCY of them, drawn in turn from the AdMob ads (adsType 1), the Ad
     * Manager ads (adsType 4) or the getNativeAdId strings (adsType 3). Example with FREQUENCY 2
     * and ads X, Y over w0..w4: w0 w1 X w2 w3 Y w4. With native ads off, any other type or nothing
     * loaded, the copy keeps the input order.
     */
    public static ArrayList mixAds(int FREQUENCY, List walls) {

        if (!isNativeEnabled()) {
            return new ArrayList(walls);
        }

        // String AdIds
        String[] mStringIds = null;
        try {
            // A failing getNativeAdId leaves mStringIds null, which disables the adsType 3 branch.
            mStringIds = AndroWallyApplication.getNativeAdId().split("#");
        } catch (Exception | Error ignore) {}

        ArrayList dataList = new ArrayList(walls);

        int adsTypeInt = 0;
        if (instance != null) {
            adsTypeInt = instance.adsType;
        }

        Log.i("AdsType", "AdsType After Data Load :: " + adsTypeInt);

        // With this flag each ad is placed once. Two ads at FREQUENCY 2 over w0..w5 give w0 w1 X
        // w2 w3 Y w4 w5, with no third ad.
        boolean isAdsSingleTime = AndroWallyApplication.isNativeAdsSingleTime();

        // Every condition must hold. A type-1 state with no loaded ad falls through to the
        // unchanged copy.
        if (adsTypeInt == 1
                && instance != null
                && instance.firstLoaded
                && instance.nativeAds != null
                && instance.nativeAds.size() > 0) {

            ArrayList<com.google.android.gms.ads.nativead.NativeAd> selectedAds = instance.nativeAds;
            int count = selectedAds.size();

            ArrayList dataListWithAd = new ArrayList();
            ArrayList newWallsForNow = new ArrayList();

            if (count > 0) {

                // adIndex is the next ad to use and index counts the items since the last ad.
                // Because index starts at 0, the first ad comes after FREQUENCY items. FREQUENCY 0
                // puts a single ad before the first item and none later, since index never returns
                // to 0, and a negative FREQUENCY places none.
                int adIndex = 0;
                int index = 0;

                for (int i = 0; i < dataList.size(); i++) {

                    WallPaper mWallPaper = null;
                    try {
                        mWallPaper = ((WallPaper) dataList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Non-ad items whose image ID parses below zero skip the ad spacing and are
                    // collected for the front of the result. getImgId must parse as an integer, or
                    // the NumberFormatException leaves mixAds.
                    if (mWallPaper != null && !mWallPaper.isAds && Integer.parseInt(mWallPaper.getImgId()) < 0) {
                        newWallsForNow.add(mWallPaper);
                    } else {

                        // Add Ads Here
                        if (index == FREQUENCY &&
                                (!isAdsSingleTime || adIndex < count)) {

                            // An ad entry already sitting at a slot is kept instead of a new one.
                            // i moves on so the item after it is added next, and adIndex still
                            // advances so the rotation counts that slot. An ad entry away from a
                            // slot is copied like a normal item and counts toward index.
                            if (mWallPaper != null && mWallPaper.isAds) {
                                i = i + 1;

                                if (count <= adIndex) {
                                    adIndex = 1;
                                } else {
                                    adIndex = adIndex + 1;
                                }
                            } else {
                                mWallPaper = new WallPaper();
                                mWallPaper.isAds = true;
                                mWallPaper.adsType = adsTypeInt;

                                // Once every ad has been used, the rotation restarts at ad 0 and
                                // sets adIndex to 1. With two ads the slots get ads 0, 1, 0, 1.
                                if (count <= adIndex) {
                                    mWallPaper.nativeAd = selectedAds.get(0);
                                    adIndex = 1;
                                } else {
                                    mWallPaper.nativeAd = selectedAds.get(adIndex);
                                    adIndex = adIndex + 1;
                                }
                            }

                            dataListWithAd.add(mWallPaper);
                            index = 0;
                        }
                        index++;

                        // An ad entry that filled the last slot has no item after it.
                        if (i < dataList.size()) dataListWithAd.add((WallPaper) dataList.get(i));
                    }
                }
            }

            // When no item landed here, for example when every item had a negative ID, the copy of
            // walls is returned in its input order.
            if (dataListWithAd.size() > 0) {
                dataList.clear();
                if (newWallsForNow.size() > 0) {
                    dataList.addAll(newWallsForNow);
                }
                dataList.addAll(dataListWithAd);
            }

            return dataList;

        } else if (adsTypeInt == 4
                && instance != null
                && instance.admanagerLoaded
                && instance.admanagerAds != null &&
                instance.admanagerAds.size() > 0) {

            // Same placement as the AdMob branch, but over the Ad Manager ads gathered by the unit
            // chain.
            ArrayList<com.google.android.gms.ads.nativead.NativeAd> selectedAds = instance.admanagerAds;
            int count = selectedAds.size();

            ArrayList dataListWithAd = new ArrayList();
            ArrayList newWallsForNow = new ArrayList();

            if (count > 0) {

                int adIndex = 0;
                int index = 0;

                for (int i = 0; i < dataList.size(); i++) {

                    WallPaper mWallPaper = null;
                    try {
                        mWallPaper = ((WallPaper) dataList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mWallPaper != null && !mWallPaper.isAds && Integer.parseInt(mWallPaper.getImgId()) < 0) {
                        newWallsForNow.add(mWallPaper);
                    } else {

                        // Add Ads Here
                        if (index == FREQUENCY &&
                                (!isAdsSingleTime || adIndex < count)) {

                            // As in the AdMob branch, an existing ad entry at a slot is kept, the
                            // next item follows it, and the rotation still advances.
                            if (mWallPaper != null && mWallPaper.isAds) {
                                i = i + 1;

                                if (count <= adIndex) {
                                    adIndex = 1;
                                } else {
                                    adIndex = adIndex + 1;
                                }
                            } else {
                                mWallPaper = new WallPaper();
                                mWallPaper.isAds = true;
                                mWallPaper.adsType = adsTypeInt;

                                if (count <= adIndex) {
                                    mWallPaper.nativeAd = selectedAds.get(0);
                                    adIndex = 1;
                                } else {
                                    mWallPaper.nativeAd = selectedAds.get(adIndex);
                                    adIndex = adIndex + 1;
                                }
                            }

                            dataListWithAd.add(mWallPaper);
                            index = 0;
                        }
                        index++;

                        // An ad entry that filled the last slot has no item after it.
                        if (i < dataList.size()) dataListWithAd.add((WallPaper) dataList.get(i));
                    }
                }
            }

            if (dataListWithAd.size() > 0) {
                dataList.clear();
                if (newWallsForNow.size() > 0) {
                    dataList.addAll(newWallsForNow);
                }
                dataList.addAll(dataListWithAd);
            }

            return dataList;

        } else if (adsTypeInt == 3
                && mStringIds != null
                && mStringIds.length > 0) {

            // Here the ad entries carry an ID string from getNativeAdId instead of a loaded ad, so
            // count is the number of '#'-separated IDs.
            int count = mStringIds.length;

            ArrayList dataListWithAd = new ArrayList();
            ArrayList newWallsForNow = new ArrayList();

            if (count > 0) {

                int adIndex = 0;
                int index = 0;

                for (int i = 0; i < dataList.size(); i++) {

                    WallPaper mWallPaper = null;
                    try {
                        mWallPaper = ((WallPaper) dataList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mWallPaper != null && !mWallPaper.isAds && Integer.parseInt(mWallPaper.getImgId()) < 0) {
                        newWallsForNow.add(mWallPaper);
                    } else {

                        // Add Ads Here
                        if (index == FREQUENCY &&
                                (!isAdsSingleTime || adIndex < count)) {

                            if (mWallPaper != null && mWallPaper.isAds) {
                                i = i + 1;

                                if (count <= adIndex) {
                                    adIndex = 1;
                                } else {
                                    adIndex = adIndex + 1;
                                }
                            } else {
                                mWallPaper = new WallPaper();
                                mWallPaper.isAds = true;
                                mWallPaper.adsType = adsTypeInt;

                                // The string rotation works like the ad rotation: with IDs P#Q the
                                // slots get P, Q, P, Q unless the single-time flag stops after Q.
                                if (count <= adIndex) {
                                    mWallPaper.nativeAd = mStringIds[0];
                                    adIndex = 1;
                                } else {
                                    mWallPaper.nativeAd = mStringIds[adIndex];
                                    adIndex = adIndex + 1;
                                }
                            }

                            dataListWithAd.add(mWallPaper);
                            index = 0;
                        }
                        index++;

                        // An ad entry that filled the last slot has no item after it.
                        if (i < dataList.size()) dataListWithAd.add((WallPaper) dataList.get(i));
                    }
                }
            }

            if (dataListWithAd.size() > 0) {
                dataList.clear();
                if (newWallsForNow.size() > 0) {
                    dataList.addAll(newWallsForNow);
                }
                dataList.addAll(dataListWithAd);
            }
        }

        return dataList;
    }

    /**
     * Returns the cached frequency when it is above zero; otherwise it reads
     * native_ads_frequency_count. A missing, empty or unparsable value gives 0, which is cached
     * but read again next time, and a negative value gives the default 12. With no instance the
     * context access throws and the cached value stays, so -1 becomes 12. Example: "-5" returns
     * 12, and "8" returns 8 on every later call.
     */
    public static int getFrequency() {
        int frequenceValue = cachedFrequency;
        if (frequenceValue > 0) {
            return frequenceValue;
        }

        try {
            // Fails without an instance, which keeps the default below
            Context context = instance.context;

            try {
                if (context != null) {
                    String sFrequenceValue = null;
                    SharedPreferences mSharedPreferences = AppPrefs.getInstance(context).prefs;
                    if (mSharedPreferences != null) {
                        sFrequenceValue = mSharedPreferences.getString("native_ads_frequency_count", null);
                    }

                    if (!AppUtils.isEmptyOrNull(sFrequenceValue)) {
                        frequenceValue = Integer.parseInt(sFrequenceValue);
                    } else {
                        frequenceValue = 0;
                    }
                } else {
                    frequenceValue = 0;
                }
            } catch (Exception ignore) {
                frequenceValue = 0;
            }

            cachedFrequency = frequenceValue;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cachedFrequency < 0) {
            cachedFrequency = 12;
        }

        return cachedFrequency;
    }

    /**
     * Uses the same caching as getFrequency for native_ads_show_count, with 3 as the default for
     * negative values. A missing or bad value returns 0 and is read again on the next call. The
     * result sets the AdMob batch size and the threshold used by dispatchCallbacks and
     * continueAdmanagerLoad.
     */
    public int getShowCount() {
        int adsCountValue = cachedShowCount;
        if (adsCountValue > 0) {
            return adsCountValue;
        }

        try {
            if (context != null) {
                String sAdsCountValue = null;
                SharedPreferences mSharedPreferences = AppPrefs.getInstance(context).prefs;
                if (mSharedPreferences != null) {
                    sAdsCountValue = mSharedPreferences.getString("native_ads_show_count", null);
                }

                if (!AppUtils.isEmptyOrNull(sAdsCountValue)) {
                    adsCountValue = Integer.parseInt(sAdsCountValue);
                } else {
                    adsCountValue = 0;
                }
            } else {
                adsCountValue = 0;
            }

        } catch (Exception ignore) {
            adsCountValue = 0;
        }

        try {
            cachedShowCount = adsCountValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cachedShowCount < 0) {
            cachedShowCount = 3;
        }

        return cachedShowCount;
    }
}

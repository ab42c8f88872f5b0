/*
 * Application subclass that keeps app-wide state in statics and offers static helpers reading
 * string flags from AppPrefs preferences. Most flags switch a feature on only when the stored
 * value is exactly "1", and isAdsEnabled requires "0". Every helper goes through instance, which
 * onCreate sets, so before that they return false, "" or do nothing. It also tracks rating prompts
 * and sends the FCM device token to the backend once, recording success in preferences.
 */
package com.lanralor.apps.wallpapers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds.CustomAppOpenManager;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.IModelBase;

import app.analytics.AppPrefs;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.request.BaseModelParser;
import app.cache.FavoriteDbHelper;
import app.api.callback.ModelListener;
import app.util.AppUtils;
import app.util.ConnectivityMonitor;

import java.util.HashMap;

public class AndroWallyApplication extends Application {
    /**
     * Built with the no-argument constructor during class initialization, so it binds to the
     * Looper of the thread that first initializes this class.
     */
    public static final Handler mainHandler = new Handler();
    public static AndroWallyApplication instance = null;
    public static boolean isAdInProgress = false;
    public static int userClickCount = 0;
    public boolean isRatingShown;
    public int ratingCounter;
    /**
     * shouldShowRating needs ratingCounter to reach this value before it returns true.
     */
    public int ratingThreshold = 3;
    public ConnectivityMonitor connectivityMonitor;
    public static boolean isScreenPaused = false;
    public int pendingAdCount = 0;
    public static int wallpaperSetTypeHome = 0;
    public static int wallpaperSetTypeLock = 1;
    public static int wallpaperSetTypeBoth = 2;
    public int userClickCounter = 0;
    public static boolean isSplashDone = false;
    public FirebaseAnalytics firebaseAnalytics;
    public static CustomAppOpenManager appOpenManager;

    public static boolean isAppReady() {
        return true;
    }

    /**
     * True only for a stored value of exactly "1"; a missing value, any other value or any
     * exception gives false.
     */
    public static boolean isAdxOnlyForNativeAndBanner() {
        try {
            if (instance != null) {
                SharedPreferences preferences = AppPrefs.getInstance(instance).prefs;
                String val = null;
                if (preferences != null) {
                    val = preferences.getString("show_adx_only_for_native_and_banner", null);
                }
                if (!AppUtils.isEmptyOrNull(val) && val.equals("1"))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isNativeAdsSingleTime() {
        try {
            if (instance != null) {
                SharedPreferences preferences = AppPrefs.getInstance(instance).prefs;
                String showNativeAdsSingleTime = null;
                if (preferences != null) {
                    showNativeAdsSingleTime = preferences.getString("show_native_ads_single_time", null);
                }
                if (!AppUtils.isEmptyOrNull(showNativeAdsSingleTime) && showNativeAdsSingleTime.equals("1"))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Unlike the sibling helpers, this has no try/catch, so an exception from AppPrefs reaches the
     * caller; CustomAppOpenManager wraps its calls for that reason.
     */
    public static boolean isOpenAdsEnabled() {
        if (instance == null) {
            return false;
        }
        SharedPreferences preferences = AppPrefs.getInstance(instance).prefs;
        String openAdsEnable = null;
        if (preferences != null) {
            openAdsEnable = preferences.getString("open_ads_enable", null);
        }
        return !AppUtils.isEmptyOrNull(openAdsEnable) && openAdsEnable.equals("1");
    }

    public void incrementUserClickCounter() {
        userClickCounter = userClickCounter + 1;
        Log.i("needToShowAd", "incrementUserClickCounter:" + userClickCounter);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so that the static helpers can see the instance from this
        // point on.
        instance = this;
        super.onCreate();
    }

    public static void doNothing() {

    }

    /**
     * Returns "" rather than null when no id is stored, so callers can test with a string check.
     */
    public static String getNativeAdId() {
        try {
            if (instance != null) {
                SharedPreferences preferences = AppPrefs.getInstance(instance).prefs;
                String nativeAdId = null;
                if (preferences != null) {
                    nativeAdId = preferences.getString("GG_native_id", null);
                }
                if (!AppUtils.isEmptyOrNull(nativeAdId)) {
                    return nativeAdId;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static void incrementRatingCounter() {
        if (instance != null) {
            instance.ratingCounter += 1;
        }
    }

    /**
     * The flag is inverted: ads count as enabled only when "ad_disable" is exactly "0", so a
     * missing value means disabled.
     */
    public static boolean isAdsEnabled() {
        try {
            if (instance != null) {
                SharedPreferences preferences = AppPrefs.getInstance(instance).prefs;
                String adDisable = null;
                if (preferences != null) {
                    adDisable = preferences.getString("ad_disable", null);
                }
                if (!AppUtils.isEmptyOrNull(adDisable) && adDisable.equals("0"))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True only when the favorites database holds imgPath; any Exception or Error while
     * opening or querying it yields false.
     */
    public static boolean isFavorite(Context context, String imgPath) {
        try {
            FavoriteDbHelper dbHelper = new FavoriteDbHelper(context.getApplicationContext());
            boolean isFavorite = dbHelper.isFavorite(imgPath);
            if (isFavorite) {
                return isFavorite;
            }
        } catch (Exception | Error err) {
        }
        AppPrefs.getInstance(context);
        return false;
    }

    /**
     * A stored "user_already_rated" of "1" blocks the prompt. Example: with threshold 3 and
     * counter 3, the call returns true, resets the counter to 0 and sets isRatingShown, so later
     * calls return false even once the counter reaches 3 again.
     */
    public static boolean shouldShowRating() {
        if (instance != null) {
            SharedPreferences preferences = AppPrefs.getInstance(instance).prefs;
            String isRated = null;
            if (preferences != null) {
                isRated = preferences.getString("user_already_rated", null);
            }
            if (!AppUtils.isEmptyOrNull(isRated) && isRated.equals("1"))
                instance.isRatingShown = true;
            Log.i("isRatingShow", "" + instance.ratingCounter);
            if (instance.ratingCounter >= instance.ratingThreshold && !instance.isRatingShown) {
                instance.isRatingShown = true;
                instance.ratingCounter = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early without a token, when "PRE_IS_FCM_SEND" is already true, or without a stored
     * "u_id". After a successful response the flag makes every later call return early.
     */
    public static void sendDeviceToken(final Context context) {
        final AppPrefs prefs = AppPrefs.getInstance(context);
        String token = prefs.getFcmUpdate();
        if (AppUtils.isEmptyOrNull(token)) {
            return;
        }
        // prefs.prefs is used here without the null check applied to the reads below.
        if (prefs.prefs.getBoolean("PRE_IS_FCM_SEND", false)) {
            return;
        }

        if (AppUtils.isEmptyOrNull(prefs.prefs != null ? prefs.prefs.getString("u_id", null) : null)) {
            return;
        }

        if (!TextUtils.isEmpty(prefs.getFcmUpdate())) {
            final String googleAid = prefs.prefs != null ? prefs.prefs.getString("google_aid", null) : null;
            WallpaperApi api = WallpaperApi.getInstance(context);
            String userId = prefs.prefs != null ? prefs.prefs.getString("u_id", null) : null;
            String deviceToken = prefs.getFcmUpdate();
            ModelListener listener = new ModelListener() {
                @Override
                public void onItemInserted(int position, IModel model) {
                    try {
                        IModelBase modelBase = (IModelBase) model;
                        if (modelBase != null) {
                            // Only a response whose status is true marks the token as sent; a
                            // failure leaves the flag unset, so a later call sends it again.
                            if (modelBase.getStatus()) {
                                prefs.prefs.edit().putBoolean("PRE_IS_FCM_SEND", true).commit();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemRemoved(int position) {

                }

                @Override
                public void onItemChanged(int position, IModel model) {

                }
            };
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("u_device_token", deviceToken);
            // A missing advertising id is sent as "" so that the parameter is always present.
            params.put("google_aid", AppUtils.isEmptyOrNull(googleAid) ? "" : googleAid);
            BaseModelParser parser = new BaseModelParser(api.context, listener);
            ApiRequester requester = new ApiRequester(parser.context, parser);
            Context parserContext = parser.context;
            String url = null;
            if (instance != null) {
                SharedPreferences appPreferences = AppPrefs.getInstance(instance).prefs;
                if (appPreferences != null) {
                    url = appPreferences.getString("URL_UPDATE_GCM_TOKAN", null);
                }
                // A stored URL is used only when it is non-empty and contains "http"; otherwise
                // the built-in endpoint is used.
                if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                    url = "https://wallpapers.example/wallpaper/api/v1/update_device_token.php";
                }
            } else {
                url = "https://wallpapers.example/wallpaper/api/v1/update_device_token.php";
            }
            String requestUrl = WallpaperApi.applyBaseUrl(parserContext, url);
            requester.extraParams = params;
            // The parser was built with listener, and it receives the response for this request.
            requester.send(requestUrl, 100001, parser);
        }
    }

    /**
     * The type is stored unchecked; the wallpaperSetType statics give the values 0, 1 and 2.
     * commit writes synchronously.
     */
    public static void saveWallpaperSetType(int type) {
        if (instance != null) {
            SharedPreferences preferences = AppPrefs.getInstance(instance).prefs;
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("current_wallpaper_set_type", type);
                editor.commit();
            }
        }
    }
}

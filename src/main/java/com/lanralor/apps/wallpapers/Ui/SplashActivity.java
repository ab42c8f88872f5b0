/*
 * Runs the launch screen. It resets app-wide state and sets up analytics and ad SDKs, registers
 * the device with a check-user endpoint, then either loads a startup interstitial, shows the
 * intro, or goes straight to MainActivity. When online, onCreate starts a Firebase Remote Config
 * fetch with a 10-second fallback timer; both routes are meant to reach initMobileAds, which
 * initializes AdMob and then AppLovin. When offline, onCreate calls fetchInstallReferrer, which
 * leads to checkUser. A successful check-user reply calls showStartupAds. The flags paused,
 * mainStarted and pendingMainStart let proceedToMain open MainActivity at most once, and only
 * while the screen is resumed. cancelTimeouts stops the ad-wait timer and the progress animation
 * before any exit.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ironsource.mediationsdk.IronSource;
import com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds.CustomAppOpenManager;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.UserInfo;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.R;

import app.analytics.AppPrefs;
import app.analytics.Analytics;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.request.UserInfoParser;
import app.api.callback.ModelListener;
import app.ads.interstitial.InterstitialAdsHelper;
import ads.admob.nativeads.NativeAdsManager;
import app.listeners.AppLovinInitListener;
import app.listeners.DialogButtonColorizer;
import app.listeners.FacebookInitCallback;
import app.listeners.ProgressAnimationRunnable;
import app.listeners.SdkInitLogger;
import app.listeners.SplashAdListener;
import app.listeners.SplashConfigFailureListener;
import app.listeners.SplashLaunchTask;
import app.listeners.SplashRemoteConfigListener;
import app.listeners.SplashRestartClickListener;
import app.listeners.FacebookReadyTask;
import app.listeners.IntroFinishedRunnable;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ConnectivityMonitor;
import app.util.DiskCacheClearer;

import common.json.GsonUtils;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set in onPause and cleared in onResume. While it is true, proceedToMain defers the start,
     * and showStartupAds neither requests the splash ad nor lets showAdThenProceed display one.
     */
    public boolean paused = false;
    /**
     * Set by proceedToMain when the screen is paused. onResume clears it and opens MainActivity,
     * so a start that was asked for in the background happens on return.
     */
    public boolean pendingMainStart = false;
    public boolean noTrendingCache = false;
    /**
     * Posted with a 10000 ms delay in onCreate. Any call to initMobileAds removes it first, so it
     * runs only if nothing reached initMobileAds within those 10 seconds.
     */
    public Runnable firebaseTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (noTrendingCache) {
                Analytics.logEvent("FirebaseData", "FirebaseConfig", "RunnableCall");
            }
            // Remote config did not answer in time; go on with the ad SDKs.
            Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig Runnable Call");
            initMobileAds();
        }
    };
    /**
     * Set the first time initMobileAds gets past its checks. A second caller, such as the timeout
     * and the config listener racing, returns early, so MobileAds.initialize runs only once per
     * activity instance.
     */
    public boolean admobInitStarted = false;
    public ProgressBar pbSplash;
    /**
     * Kept as a field because the connection callback reads the referrer and closes the connection
     * through this same client.
     */
    public InstallReferrerClient installReferrerClient;
    /**
     * Only cancelled in this class, in cancelTimeouts; it is null until something outside this
     * class assigns it.
     */
    public ObjectAnimator progBarAnimation;
    /**
     * Set once by proceedToMain before MainActivity opens. Later calls to proceedToMain or
     * showAdThenProceed see it and return without starting anything.
     */
    public boolean mainStarted = false;
    public AppPrefs preferenceManager;
    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires. RESULT_OK posts
     * IntroFinishedRunnable to the main handler. Any other code, such as a back press returning
     * RESULT_CANCELED, closes the splash.
     */
    public ActivityResultLauncher<Intent> introActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new IntroResultCallback() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // The intro has returned, so the flag is cleared before either branch acts on the
            // result.
            introLaunched = false;
            if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                // The follow-up is posted rather than run inline, and it is dropped when the
                // splash is already finishing.
                if (!SplashActivity.this.isFinishing()) AndroWallyApplication.mainHandler.post(new IntroFinishedRunnable(this));
            } else {
                finish();
            }
        }
    });
    /**
     * True only after launch() returned without throwing. showStartupAds reads it to decide
     * between starting the skip timer or proceedToMain, and doing nothing while the intro runs.
     */
    public boolean introLaunched = false;

    /**
     * The intro's result callback; IntroFinishedRunnable reaches the splash through its activity.
     */
    public abstract class IntroResultCallback implements ActivityResultCallback<ActivityResult> {
        /**
         * Captured from the enclosing instance when the callback is built. Inside the anonymous
         * subclass's onActivityResult, `this` is the callback, so passing it lets
         * IntroFinishedRunnable reach the splash through this field.
         */
        public final SplashActivity activity = SplashActivity.this;
    }

    /**
     * Posted by showStartupAds for the skip time. If the interstitial has not taken over by then,
     * the splash continues to MainActivity without an ad. cancelTimeouts removes it.
     */
    public Runnable adsWaitRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("Splash Screen", "Splash Screen :::: AdsTimeOut Skip");
            proceedToMain();
        }
    };

    /**
     * Sets the mediation provider on every call, then starts SDK initialization with
     * AppLovinInitListener. If the SDK is already initialized, for example on a relaunch in the
     * same process, SplashLaunchTask runs directly on the UI thread instead, skipped when the
     * splash is finishing.
     */
    public static void initAppLovinSdk(SplashActivity splashActivity) {
        AppLovinSdk.getInstance(splashActivity).setMediationProvider("max");
        Log.i("AppLovinSdk", "AppLovinSdk ::::::: AppLovinSdk ::: Started");
        if (!AppLovinSdk.getInstance(splashActivity).isInitialized()) {
            AppLovinSdk.initializeSdk(splashActivity, new AppLovinInitListener(splashActivity));
        } else {
            Log.i("AppLovinSdk", "AppLovinSdk ::::::: AppLovinSdk ::: Already Init");
            if (!splashActivity.isFinishing())
                splashActivity.runOnUiThread(new SplashLaunchTask(splashActivity));
        }
    }

    /**
     * Same pattern as initAppLovinSdk: a fresh init reports through FacebookInitCallback, and an
     * already initialized SDK goes straight to FacebookReadyTask. Unlike the AppLovin path, there
     * is no isFinishing check here.
     */
    public static void initFacebookSdk(SplashActivity splashActivity) {
        Log.i("FBSdk", "FBSdk ::::::: FBSdk ::: Started");
        if (!AudienceNetworkAds.isInitialized(splashActivity.getApplicationContext())) {
            AudienceNetworkAds.buildInitSettings(splashActivity.getApplicationContext())
                    .withInitListener(new FacebookInitCallback(splashActivity))
                    .initialize();
        } else {
            Log.i("FBSdk", "FBSdk ::::::: FBSdk ::: Already onInitialized");
            splashActivity.runOnUiThread(new FacebookReadyTask(splashActivity));
        }
    }

    /**
     * Static entry point for callbacks that may arrive on any thread; runOnUiThread moves
     * FacebookReadyTask onto the main thread.
     */
    public static void onFacebookSdkReady(SplashActivity splashActivity) {
        splashActivity.runOnUiThread(new FacebookReadyTask(splashActivity));
    }

    /**
     * Reads the install referrer at most once per install. IS_REFFERER_EVENT_SEND1 is written
     * after a completed setup callback or after a bind failure. Once it is set, later launches go
     * straight to checkUser. The setup-finished and bind-failure paths both end in checkUser.
     */
    public void fetchInstallReferrer() {
        boolean isEventSend = false;
        SharedPreferences referrerPrefs = preferenceManager.prefs;
        // If the preferences are unavailable, the flag counts as not sent and the referrer is read
        // again.
        if (referrerPrefs != null) isEventSend = referrerPrefs.getBoolean("IS_REFFERER_EVENT_SEND1", false);
        if (isEventSend) {
            checkUser();
            return;
        }
        try {
            installReferrerClient = InstallReferrerClient.newBuilder(SplashActivity.this).build();
            installReferrerClient
                    .startConnection(new InstallReferrerStateListener() {
                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            try {
                                ReferrerDetails response = installReferrerClient.getInstallReferrer();
                                String sRefferData = response.getInstallReferrer();
                                try {
                                    // A referrer that fails to decode is kept as received.
                                    sRefferData = URLDecoder.decode(sRefferData, "UTF-8");
                                } catch (Exception ignored) {
                                }
                                if (!AppUtils.isEmptyOrNull(sRefferData)) {
                                    preferenceManager.putString("REFERRER_VALUE", sRefferData);
                                    // The logged label is "Organic" when the text contains
                                    // "organic". Otherwise it is the first 21 characters when the
                                    // text is longer than 22. A referrer of 22 characters or fewer
                                    // without "organic" logs "Other".
                                    String sLimitedValue = "Other";
                                    if (sRefferData.contains("organic")) sLimitedValue = "Organic";
                                    else if (sRefferData.length() > 22)
                                        sLimitedValue = sRefferData.substring(0, 21);
                                    Analytics.logEvent("Referrer Details", "Referrer Details", sLimitedValue);
                                }
                                SharedPreferences prefs = preferenceManager.prefs;
                                if (prefs != null) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("IS_REFFERER_EVENT_SEND1", true);
                                    // commit() writes synchronously, so the flag is stored before
                                    // checkUser starts the network request.
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The connection is closed after reading and before continuing, so the
                            // service binding does not outlive the splash flow.
                            installReferrerClient.endConnection();
                            onReferrerDone(SplashActivity.this);
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                        }
                    });

        } catch (Exception e) {
            // A bind failure is also marked as sent, so later launches do not try the referrer
            // service again.
            Analytics.logEvent("Referrer Details", "Referrer Details", "Bind Exception");
            SharedPreferences prefs = preferenceManager.prefs;
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("IS_REFFERER_EVENT_SEND1", true);
                editor.commit();
            }
            e.printStackTrace();
            checkUser();
        }
    }

    /**
     * Static hook that continues the startup chain once the referrer step has finished.
     */
    public static void onReferrerDone(SplashActivity splashActivity) {
        splashActivity.checkUser();
    }

    /**
     * Static wrapper so helper classes holding only the activity can stop the ad-wait timer and
     * the progress animation.
     */
    public static void cancelSplashTimeouts(SplashActivity splashActivity) {
        splashActivity.cancelTimeouts();
    }

    /**
     * Without a network, it shows a retry dialog whose button is handled by
     * SplashRestartClickListener. With a network, it posts device details to the check-user
     * endpoint. A type-100000 reply with a non-empty UId continues to showStartupAds on the UI
     * thread.
     */
    public final void checkUser() {
        if (this.isFinishing()) return;

        if (!AppUtils.isNetworkAvailable(this)) {
            try {
                // ContextThemeWrapper applies the AlertDialogCustom style to the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this, R.style.AlertDialogCustom));
                builder.setPositiveButton("RE-TRY", new SplashRestartClickListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("Internet error");
                alertDialog.setMessage("Please connect with your internet or wifi and Click on 'RE-TRY'");
                // Not cancelable, so back presses and outside taps cannot dismiss it; RE-TRY is
                // the way forward.
                alertDialog.setCancelable(false);
                alertDialog.setOnShowListener(new DialogButtonColorizer(this));
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ModelListener userModelListener = new ModelListener() {
                @Override
                public void onItemInserted(int type, IModel model) {
                    if (isFinishing()) return;

                    // 100000 matches the request type passed to send below, so only replies to
                    // this request are treated as user info.
                    if (model != null && !isFinishing() && type == 100000) {
                        UserInfo userInfo = (UserInfo) model;
                        if (!TextUtils.isEmpty(userInfo.getUId())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showStartupAds(SplashActivity.this);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onItemChanged(int type, IModel model) {
                    if (isFinishing()) return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            AppUtils.showShortToast(SplashActivity.this, "Error in server. Please try again later.");
                            finish();
                        }
                    });
                }

                @Override
                public void onItemRemoved(int type) {

                }
            };
            WallpaperApi wallpaperApi = WallpaperApi.getInstance(SplashActivity.this);
            // This local AppPrefs, taken from the API's context, shadows the field of the same
            // name inside this method.
            AppPrefs preferenceManager = AppPrefs.getInstance(wallpaperApi.context);
            String referrerVal = "";
            SharedPreferences referrerPrefs = preferenceManager.prefs;
            // A missing stored value is normalized to "", so the request never carries null for
            // the referrer.
            if (referrerPrefs != null) referrerVal = referrerPrefs.getString("REFERRER_VALUE", null);
            if (AppUtils.isEmptyOrNull(referrerVal))
                referrerVal = "";
            String advertisingID = "";
            SharedPreferences aidPrefs = preferenceManager.prefs;
            if (aidPrefs != null) advertisingID = aidPrefs.getString("google_aid", null);
            if (AppUtils.isEmptyOrNull(advertisingID))
                advertisingID = "";
            final HashMap<String, String> requestParams = new HashMap<String, String>();
            String androidId =
                    Settings.Secure.getString(wallpaperApi.context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            requestParams.put("user_device_id", androidId);
            String serialNumber = null;
            try {
                // android.os.SystemProperties is a hidden class, so its get method is reached by
                // reflection. Keys are tried in order (gsm.sn1, ril.serialnumber, ro.serialno,
                // sys.serialnumber), then Build.SERIAL, and the first non-empty value wins. For
                // example, if the first two return "" and ro.serialno returns "abc123", that value
                // is sent.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serialNumber = (String) get.invoke(c, "gsm.sn1");
                if (serialNumber.equals(""))
                    serialNumber = (String) get.invoke(c, "ril.serialnumber");
                if (serialNumber.equals(""))
                    serialNumber = (String) get.invoke(c, "ro.serialno");
                if (serialNumber.equals(""))
                    serialNumber = (String) get.invoke(c, "sys.serialnumber");
                if (serialNumber.equals(""))
                    serialNumber = Build.SERIAL;
                // A value containing "unknown" is replaced by Build.SERIAL, but only when
                // Build.SERIAL is itself non-empty.
                if (!AppUtils.isEmptyOrNull(serialNumber) && serialNumber.toLowerCase().contains("unknown") && !AppUtils.isEmptyOrNull(Build.SERIAL))
                    serialNumber = Build.SERIAL;
                if (serialNumber.equals(""))
                    serialNumber = null;
            } catch (Exception e) {
                e.printStackTrace();
                serialNumber = null;
            }
            if (AppUtils.isEmptyOrNull(serialNumber))
                serialNumber = "";
            Log.i("Serial Number", "Serial Number:" + serialNumber);
            requestParams.put("user_serial_no", serialNumber);
            // The country code is always sent empty from here.
            requestParams.put("country_code", "");
            requestParams.put("device_os", Build.VERSION.RELEASE);
            requestParams.put("device_model", Build.MODEL);
            requestParams.put("user_token", preferenceManager.getFcmUpdate());
            requestParams.put("referrer", referrerVal);
            requestParams.put("google_aid", advertisingID);
            UserInfoParser userInfoParser =
                    new UserInfoParser(wallpaperApi.context, userModelListener);
            ApiRequester apiRequester =
                    new ApiRequester(userInfoParser.context, userInfoParser);
            // Uses the stored URL_CHECK_USER only when it is non-empty and contains "http".
            // Otherwise, or when the application instance is missing, it uses the built-in
            // endpoint.
            String userUrl = null;
            if (AndroWallyApplication.instance != null) {
                SharedPreferences prefs = AppPrefs.getInstance(AndroWallyApplication.instance).prefs;
                if (prefs != null) userUrl = prefs.getString("URL_CHECK_USER", null);
                if (AppUtils.isEmptyOrNull(userUrl) || !userUrl.contains("http"))
                    userUrl = "https://wallpapers.example/wallpaper/api/v1/check_user.php";
            } else {
                userUrl = "https://wallpapers.example/wallpaper/api/v1/check_user.php";
            }
            // The parameters must be attached before send, which posts them with request type
            // 100000.
            apiRequester.extraParams = requestParams;
            apiRequester.send(userUrl, 100000, userInfoParser);
        }
    }

    /**
     * The pending remote config timeout is removed even when initialization has already started,
     * so it cannot fire later. Only the first call proceeds to MobileAds.initialize. On
     * completion, the callback moves to the UI thread and starts AppLovin initialization.
     */
    public final void initMobileAds() {
        if (firebaseTimeoutRunnable != null) {
            Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig Runnable Stop");
            AndroWallyApplication.mainHandler.removeCallbacks(firebaseTimeoutRunnable);
        }
        if (admobInitStarted) {
            Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig initAlreadyProccedd");
            return;
        }
        if (this.isFinishing()) return;

        admobInitStarted = true;

        Log.i("AdmobSdk", "AdmobSdk ::::::: AdmobSdk ::: Started");
        MobileAds.initialize(SplashActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i("AdmobSdk", "AdmobSdk ::::::: AdmobSdk ::: Complete");

                // The activity can finish while AdMob initializes, so this is checked in the
                // callback and again inside the posted runnable.
                if (SplashActivity.this.isFinishing()) return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SplashActivity.this.isFinishing()) return;

                        initAppLovinSdk(SplashActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Clears cached interstitials and forwards the launch extras to MainActivity. For a push
     * launch (the google.message_id extra) with img_details JSON, the extras are replaced by a
     * bundle holding only the first wallpaper under "imagepkg". finish() keeps the splash out of
     * the back stack.
     */
    public final void openMainActivity() {
        InterstitialAdsHelper.clearAll();
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("google.message_id")) {
            String imgInfo = extras.getString("img_details", "");
            if (!AppUtils.isEmptyOrNull(imgInfo)) {
                WallPaperInfoModel wallPaperInfo = new WallPaperInfoModel();
                try {
                    wallPaperInfo = GsonUtils.getGson().fromJson(imgInfo, WallPaperInfoModel.class);
                    // An empty list throws here, and the catch leaves the original extras to be
                    // forwarded unchanged.
                    WallPaper wp = wallPaperInfo.getList().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imagepkg", wp);
                    extras = bundle;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (extras != null) mainIntent.putExtras(extras);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Timers are cancelled first, even when it returns early. mainStarted is set before the paused
     * check, so a deferred start still blocks further calls until onResume opens MainActivity.
     */
    public void proceedToMain() {
        cancelTimeouts();
        if (isFinishing()) return;
        if (mainStarted) return;
        mainStarted = true;

        if (paused) {
            pendingMainStart = true;
            Log.i("admob onAdLoaded", "Avoid to Show Ads");
        } else {
            openMainActivity();
        }
    }

    /**
     * A loaded interstitial is shown only while resumed; in every other case this falls through to
     * proceedToMain. It does not set mainStarted itself.
     */
    public void showAdThenProceed() {
        cancelTimeouts();
        if (isFinishing()) return;
        if (mainStarted) return;

        if (!paused && InterstitialAdsHelper.getInstance(SplashActivity.this).isAdLoaded()) {
            InterstitialAdsHelper.getInstance(SplashActivity.this).showLoadedAd(SplashActivity.this);
        } else {
            proceedToMain();
        }
    }

    /**
     * Each step has its own try, so a failure removing the callback does not stop the animation
     * from being cancelled. Calling it repeatedly is harmless.
     */
    public final void cancelTimeouts() {
        try {
            if (AndroWallyApplication.mainHandler != null && adsWaitRunnable != null)
                AndroWallyApplication.mainHandler.removeCallbacks(adsWaitRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (progBarAnimation != null)
                progBarAnimation.cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        if (getWindow() != null) getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        AndroWallyApplication app = AndroWallyApplication.instance;
        if (app != null) {
            app.connectivityMonitor = new ConnectivityMonitor(app);
            try {
                // From Android P, each process using WebView needs its own data directory. The
                // current process name is found by matching its pid among the running processes.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String processName = null;
                    try {
                        int pid = android.os.Process.myPid();
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) app.getSystemService("activity")).getRunningAppProcesses();
                        if (runningAppProcesses != null) {
                            for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
                                if (runningAppProcess.pid == pid) {
                                    processName = runningAppProcess.processName;
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    // The main process, whose name equals the package name, keeps the default
                    // WebView directory; other processes get a suffix.
                    if (!app.getPackageName().equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            } catch (Exception ex) {
            }

            FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
            flurryBuilder.withLogEnabled(false);
            flurryBuilder.build(app, "YOUR_FLURRY_API_KEY");

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A policy built from an empty builder enables no VM checks, so any previously set
            // VM-level StrictMode detections are turned off for the process.
            StrictMode.setVmPolicy(builder.build());

            AndroWallyApplication.appOpenManager = new CustomAppOpenManager(app);
        }

        // Per-launch globals are reset here, so a relaunch in a living process starts with no
        // session data, splash-done flag, click count or rating state.
        AppConfig.sessionData = null;
        preferenceManager = AppPrefs.getInstance(SplashActivity.this);

        SplashActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AndroWallyApplication.isSplashDone = false;
        AndroWallyApplication.userClickCount = 0;

        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        if (AndroWallyApplication.instance != null) {
            AndroWallyApplication.instance.ratingCounter = 0;
            AndroWallyApplication.instance.isRatingShown = false;
        }

        NativeAdsManager nm = NativeAdsManager.instance;
        if (nm != null) {
            // Resets the shared native ad manager's state, and creates one with the application
            // context if none exists, so it does not hold this activity.
            nm.adsType = 0;
            nm.initRequested = false;
        }
        NativeAdsManager.cachedFrequency = -1;
        NativeAdsManager.cachedShowCount = -1;
        Context appContext = getApplicationContext();
        if (NativeAdsManager.instance == null) NativeAdsManager.instance = new NativeAdsManager(appContext);
        InterstitialAdsHelper.clearAll();

        // Layout is allowed to extend under the system bars. That is why the bottom spacer is
        // sized to the navigation bar height when HasNavigationbar is stored.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.splash_screen);

        int navHeight = AppUtils.getNavigationBarHeight(SplashActivity.this);
        boolean hasNavBar = false;
        SharedPreferences navPrefs = AppPrefs.getInstance(SplashActivity.this).prefs;
        if (navPrefs != null) hasNavBar = navPrefs.getBoolean("HasNavigationbar", false);
        if (hasNavBar) {
            ImageView ivNavigation = findViewById(R.id.ivBottomView);
            if (ivNavigation != null) {
                ivNavigation.getLayoutParams().height = navHeight;
            }
        }

        pbSplash = findViewById(R.id.pbSplash);
        ImageView splashImgview = (ImageView) findViewById(R.id.img_splash);
        RequestManager requestManager = Glide.with(SplashActivity.this);
        // The splash images rotate across launches. splash_number indexes AppConfig.sliderImages,
        // and the next index is stored. With 3 images, a stored 2 shows index 2 and stores 3; on
        // the next launch, index 3 throws, so index 0 is shown and 1 is stored.
        int spshNumber = 0;
        SharedPreferences spshPrefs = preferenceManager.prefs;
        if (spshPrefs != null) spshNumber = spshPrefs.getInt("splash_number", 0);
        int newSplashNumber = spshNumber;
        int drawableImageId;
        try {
            drawableImageId = AppConfig.sliderImages[spshNumber];
            newSplashNumber++;
        } catch (Exception ignored) {
            drawableImageId = AppConfig.sliderImages[0];
            newSplashNumber = 1;
        }
        SharedPreferences spshUpdate = preferenceManager.prefs;
        if (spshUpdate != null) {
            SharedPreferences.Editor editor = spshUpdate.edit();
            editor.putInt("splash_number", newSplashNumber);
            editor.commit();
        }
        requestManager.load(drawableImageId).into(splashImgview);


        try {
            // Runs on its own thread, so onCreate does not wait for it; any Error or Exception
            // while starting the thread is ignored.
            new Thread(new DiskCacheClearer(SplashActivity.this)).start();
        } catch (Error | Exception ignored) {
        }

        Log.i("ISSdk", "ISSdk ::::::: ISSdk ::: Started");
        // IronSource is initialized for the interstitial unit only, with SdkInitLogger as its
        // listener.
        IronSource.init(SplashActivity.this, "YOUR_IRONSOURCE_APP_KEY", new SdkInitLogger(SplashActivity.this), IronSource.AD_UNIT.INTERSTITIAL);

        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
            try {
                // Any timeout posted earlier is removed before reposting, so only one 10-second
                // fallback is pending.
                if (firebaseTimeoutRunnable != null) {
                    Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig Runnable Stop");
                    AndroWallyApplication.mainHandler.removeCallbacks(firebaseTimeoutRunnable);
                }
                AndroWallyApplication.mainHandler.postDelayed(firebaseTimeoutRunnable, 10000L);

                try {
                    SharedPreferences trendingPrefs = AppPrefs.getInstance(SplashActivity.this).prefs;
                    // noTrendingCache is true only when no trending response is stored. It gates
                    // the remote config analytics events.
                    noTrendingCache = AppUtils.isEmptyOrNull(trendingPrefs != null ? trendingPrefs.getString("response_trending", null) : null);
                } catch (Exception ignored) {
                }
                FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // reset() clears previously fetched and activated values and settings before new
                // settings are applied and a fresh fetch starts.
                firebaseRemoteConfig.reset();
                FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
                settingsBuilder.setFetchTimeoutInSeconds(5000L);
                settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);

                FirebaseRemoteConfigSettings remoteConfigSettings = settingsBuilder.build();
                firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
                if (noTrendingCache) {
                    Analytics.logEvent("FirebaseData", "FirebaseConfig", "Calling");
                }
                Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig Started");
                // The completion listener is registered with this activity, so the Task API drops
                // it when the activity stops. The failure listener is not scoped.
                firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, new SplashRemoteConfigListener(SplashActivity.this, firebaseRemoteConfig))
                        .addOnFailureListener(new SplashConfigFailureListener(SplashActivity.this));
            } catch (Exception ignored) {
                // If setting up the fetch throws, the ad SDKs start at once. initMobileAds also
                // removes the fallback timer posted above.
                initMobileAds();
                if(noTrendingCache) {
                    Analytics.logEvent("FirebaseData", "FirebaseConfig", "OuterException");
                }
            } catch (Error e) {
                initMobileAds();
                if(noTrendingCache) {
                    Analytics.logEvent("FirebaseData", "FirebaseConfig", "OuterError");
                }
            }
        } else {
            // Offline, remote config and the ad SDKs are skipped. The referrer step leads to
            // checkUser, which shows the retry dialog while there is no network.
            fetchInstallReferrer();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending ad-wait timer and the progress animation so they do not act on a
        // destroyed activity.
        cancelTimeouts();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Also mirrored in the app-wide isScreenPaused flag for code outside this activity.
        paused = true;
        AndroWallyApplication.isScreenPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        AndroWallyApplication.isScreenPaused = false;
        // Consumes a start deferred by proceedToMain. The flag is cleared before opening, so a
        // second resume does not open MainActivity again.
        if (pendingMainStart) {
            pendingMainStart = false;
            openMainActivity();
        }
    }

    /**
     * Native ads start loading whenever the splash is not finishing, whatever the splash-ad
     * decision. With showAd, it loads the interstitial, shows the intro if never displayed,
     * otherwise starts the skip timer. Without showAd, it shows the intro or proceeds straight to
     * MainActivity.
     */
    public static void showStartupAds(SplashActivity splashActivity) {
        if (splashActivity.isFinishing()) return;

        String adSplash = null;
        if (splashActivity.preferenceManager.prefs != null) {
            adSplash = splashActivity.preferenceManager.prefs.getString("ad_splash", null);
        }
        Log.i("show_start_up_ads", "show_start_up_ads:::: " + adSplash);
        // The splash ad is requested only when all of these hold: ad_splash is "1",
        // AndroWallyApplication.isAdsEnabled() returns true, the app was installed from the Play
        // Store, an interstitial unit ID is stored, and the activity is not paused.
        boolean showAd = !AppUtils.isEmptyOrNull(adSplash) && adSplash.equals("1");

        if (!AndroWallyApplication.isAdsEnabled()) showAd = false;

        if (!AppUtils.isInstalledFromPlayStore(splashActivity)) showAd = false;

        SharedPreferences interstitialPrefs = splashActivity.preferenceManager.prefs;
        String interstitialAdUnit = interstitialPrefs != null ? interstitialPrefs.getString("admob_interstitial_id_new", null) : null;
        if (AppUtils.isEmptyOrNull(interstitialAdUnit)) {
            showAd = false;
        }

        if (splashActivity.paused) {
            showAd = false;
        }

        if (!splashActivity.isFinishing()) NativeAdsManager.loadAds();

        if (showAd) {
            Log.i("Splash Screen", "Splash Screen :::: AdsLoadRequest");
            // The listener and the cached ad type are set before loadAds, so callbacks from this
            // load reach SplashAdListener.
            InterstitialAdsHelper.getInstance(splashActivity).listener = new SplashAdListener(splashActivity);
            String splashAdType = null;
            if (splashActivity.preferenceManager.prefs != null) {
                splashAdType = splashActivity.preferenceManager.prefs.getString("splash_ads_type", null);
            }
            InterstitialAdsHelper.getInstance(splashActivity).cachedAdsType = splashAdType;
            InterstitialAdsHelper.getInstance(splashActivity).loadAds(splashActivity);

            // Show the intro while the ad loads if it has not been displayed yet
            String introDisplayed = null;
            if (splashActivity.preferenceManager.prefs != null) {
                introDisplayed = splashActivity.preferenceManager.prefs.getString("intro_displayed", null);
            }
            if (AppUtils.isEmptyOrNull(introDisplayed)) {
                try {
                    Intent introIntent = new Intent(splashActivity, IntroActivity.class);
                    splashActivity.introActivityLauncher.launch(introIntent, null);
                    splashActivity.introLaunched = true;
                } catch (Exception ignored) {
                }
            }

            // When the intro is on screen, no skip timer is posted here; the intro result callback
            // takes over.
            if (!splashActivity.introLaunched) {
                // Defaults to 5000 ms. A stored "3000" gives 3000 ms, while a missing or
                // non-numeric value makes parseInt throw and leaves 5000.
                int skipTimeMilis = 5000;
                try {
                    String skipTimeMilisStr = null;
                    if (splashActivity.preferenceManager.prefs != null)
                        skipTimeMilisStr = splashActivity.preferenceManager.prefs.getString("start_ads_skip_time", null);
                    skipTimeMilis = Integer.parseInt(skipTimeMilisStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("Splash Screen", "Splash Screen :::: Skip TIme:" + skipTimeMilis);
                try {
                    splashActivity.pbSplash.setVisibility(View.VISIBLE);
                    // The progress bar is shown and animated over the same duration as the skip
                    // timer posted below.
                    splashActivity.pbSplash.post(new ProgressAnimationRunnable(splashActivity, skipTimeMilis));
                } catch (Exception ignored) {
                }
                // When this fires, adsWaitRunnable calls proceedToMain, which moves on without the
                // ad; cancelTimeouts removes it if the flow moves on first.
                AndroWallyApplication.mainHandler.postDelayed(splashActivity.adsWaitRunnable, skipTimeMilis);
            }
        } else {
            // Cleared first, so only a launch in this branch decides between waiting for the intro
            // and proceeding.
            splashActivity.introLaunched = false;
            // Show the intro if it has not been displayed yet
            String introDisplayed = null;
            if (splashActivity.preferenceManager.prefs != null) {
                introDisplayed = splashActivity.preferenceManager.prefs.getString("intro_displayed", null);
            }
            if (AppUtils.isEmptyOrNull(introDisplayed)) {
                try {
                    Intent introIntent = new Intent(splashActivity, IntroActivity.class);
                    splashActivity.introActivityLauncher.launch(introIntent, null);
                    splashActivity.introLaunched = true;
                } catch (Exception ignored) {
                }
            }
            if (!splashActivity.introLaunched) {
                splashActivity.proceedToMain();
            }
        }
    }

}

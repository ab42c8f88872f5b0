/*
 * Drives the splash screen from interstitial ad events. A loaded ad cancels the splash timeouts
 * and is logged with how late it arrived. If the splash is still active and neither main nor intro
 * has started, the ad is shown through showAdThenProceed on the UI thread. A failed load or a
 * closed ad detaches the helper's listener, clears the helper and calls proceedToMain on the UI
 * thread; on failure this is skipped once the intro has launched. Opening an ad sets the app-wide
 * isAdInProgress flag.
 */
package app.listeners;

import android.util.Log;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

import app.ads.interstitial.AdEventListener;
import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.Analytics;
import app.util.AppUtils;

public class SplashAdListener implements AdEventListener {
    private final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(String type) {
        // Timeouts are cancelled before anything else, so no timer moves the splash on while this
        // event is handled.
        SplashActivity.cancelSplashTimeouts(activity);

        // The three labels tell apart an ad that arrived after main started, one that arrived
        // while the activity was finishing, and one that arrived in time.
        if (activity.mainStarted) {
           Analytics.logEvent("Splash_Page", "ads", "onAdLoadedButRedirected");
        }
        else if (activity.isFinishing()) {
           Analytics.logEvent("Splash_Page", "ads", "onAdLoadedButFinish");
        } else {
           Analytics.logEvent("Splash_Page", "ads", "AdLoaded");
        }

        if (activity.isFinishing() || activity.mainStarted || activity.introLaunched) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the UI thread because mainStarted may change between posting and
                // running.
                if (activity.isFinishing() || activity.mainStarted) {
                    return;
                }
                activity.showAdThenProceed();
            }
        });
        Log.i("Custom onAdLoaded", "Custom Splash onAdLoaded");
    }

    @Override
    public void onAdOpenSuccess(String type) {
        AndroWallyApplication.isAdInProgress = true;

        // Cancel the timers also once an ad has opened
        SplashActivity.cancelSplashTimeouts(activity);

        Analytics.logEvent("Splash_Page", "ads", "onAdOpen");
        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void onAdFailedToLoad(String type, int errorCode, String errorMessage) {
        // reset interstitial on failure
        InterstitialAdsHelper interstitialAdsHelper = InterstitialAdsHelper.getInstance(activity);
        interstitialAdsHelper.listener = null;
        InterstitialAdsHelper.clearAll();

        // Cancel the timers
        SplashActivity.cancelSplashTimeouts(activity);

        try {
            // A null or empty message is replaced so the log and analytics event always carry
            // text.
            if (AppUtils.isEmptyOrNull(errorMessage))
                errorMessage = "Fail to load Ads";

            Log.i("Custom", "Custom ads: onAdFailedToLoad:" + errorMessage);
            Analytics.logEvent("Splash_Page", "ads", "onAdFailedToLoad:" + errorMessage);
        } catch (Exception | Error ignored) {

        }

        if (activity.introLaunched) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.proceedToMain();
            }
        });
    }

    @Override
    public void onAdClosed(String type) {
        // reset interstitial listener on close
        InterstitialAdsHelper interstitialAdsHelper = InterstitialAdsHelper.getInstance(activity);
        interstitialAdsHelper.listener = null;
        InterstitialAdsHelper.clearAll();

        Log.d("TAG", "The ad was dismissed.");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.proceedToMain();
            }
        });
        Log.i("Custom onAdLoaded", "Custom onAdClosed");

    }

    @Override
    public void onAdClick(String type) {
    }
}

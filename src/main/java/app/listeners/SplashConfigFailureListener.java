/*
 * Like the completion path in SplashRemoteConfigListener, this failure path ends by calling
 * activity.initMobileAds, so the splash goes on even when the config fetch fails.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

import app.analytics.Analytics;
import app.util.AppUtils;

/**
 * On a remote config failure, logs only when noTrendingCache and still continues to ad setup.
 */
public class SplashConfigFailureListener implements OnFailureListener {
    private final SplashActivity activity;

    public SplashConfigFailureListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // Any exception while reading or trimming the message is ignored, so initMobileAds is
        // still reached.
        try {
            String errorMessage = e.getMessage();
            if (!AppUtils.isEmptyOrNull(errorMessage)) {
                // Messages longer than 25 characters are cut to their first 24. A 30-character
                // message is logged as 24 characters, and one of exactly 25 is kept whole.
                if (errorMessage.length() > 25) {
                    errorMessage = errorMessage.substring(0, 24);
                }
                if (activity.noTrendingCache) {
                   Analytics.logEvent("FirebaseData", "FirebaseFailMsg", errorMessage);
                }
            }
        } catch (Exception ignored) {
        }
        if (activity.noTrendingCache) {
           Analytics.logEvent("FirebaseData", "FirebaseConfig", "onFailure");
        }
        Log.i("Splash Screen", "Splash Screen :: FirebaseRemoteConfig onFailure");


        activity.initMobileAds();
    }
}

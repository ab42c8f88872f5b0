/*
 * Completion handler for the splash remote config task. Whatever the task's outcome, it copies
 * every value FirebaseRemoteConfig currently holds into AppPrefs as strings under the same keys.
 * It logs analytics about the copy only when the activity has noTrendingCache set, then resets the
 * remote config object and calls initMobileAds.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

import app.analytics.Analytics;
import app.analytics.AppPrefs;

import java.util.Map;
import java.util.Set;

public class SplashRemoteConfigListener implements OnCompleteListener<Boolean> {
    private final SplashActivity activity;
    private final FirebaseRemoteConfig remoteConfig;

    public SplashRemoteConfigListener(SplashActivity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (activity.noTrendingCache) {
           Analytics.logEvent("FirebaseData", "FirebaseConfig", "Completed");
        }
        Log.i("Splash Screen", "Firebase ::: FirebaseRemoteConfig onComplete");

        // The Boolean result is only logged; a failed task still goes on to copy whatever values
        // are held.
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            Log.d("RemoteConfig", "Firebase ::: updated: " + updated);
        }

        try {
            // Values are read from the shared FirebaseRemoteConfig instance, not from the
            // remoteConfig field.
            Map<String, FirebaseRemoteConfigValue> allValue = FirebaseRemoteConfig.getInstance().getAll();
            if (allValue.size() > 0) {
                if (activity.noTrendingCache) {

                   // Example: 12 held values give the event label "DataReceived_12".
                   Analytics.logEvent("FirebaseData", "FirebaseConfig", "DataReceived_" + allValue.size());
                }
                AppPrefs appPrefs = AppPrefs.getInstance(activity);
                Set<String> keySet = allValue.keySet();
                // Each value is stored under its own key name, so AppPrefs ends up with the same
                // keys as the remote config.
                for (String key : keySet) {

                    Log.i("Splash Screen", "Firebase ::: key : " + key);
                    FirebaseRemoteConfigValue value = allValue.get(key);
                    value.asString();
                    if (allValue.get(key) != null) {
                        appPrefs.putString(key, allValue.get(key).asString());
                    }

                }
            } else {
                if (activity.noTrendingCache) {
                   Analytics.logEvent("FirebaseData", "FirebaseConfig", "DataNotReceived");
                }
            }
        } catch (Exception ignored) {
            // An exception stops the copy partway, but control still reaches reset and
            // initMobileAds.
            if (activity.noTrendingCache) {
               Analytics.logEvent("FirebaseData", "FirebaseConfig", "ExceptOnComplete");
            }
        }

        // reset only starts the clearing task, and initMobileAds does not wait for it.
        remoteConfig.reset();


        activity.initMobileAds();

    }
}

/*
 * Reacts to the AppLovin SDK finishing initialization by handing the splash activity to
 * SplashActivity.initFacebookSdk on the UI thread, and skips that step if the activity is already
 * finishing.
 */
package app.listeners;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    private final SplashActivity activity;

    public AppLovinInitListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        Log.i("AppLovinSdk", "AppLovinSdk ::::::: AppLovinSdk ::: Initialized");
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the activity can start finishing
                // between posting and running.
                if (activity.isFinishing()) {
                    return;
                }
                SplashActivity.initFacebookSdk(activity);
            }
        });
    }
}

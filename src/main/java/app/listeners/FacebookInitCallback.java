/*
 * Receives the Audience Network initialization result, logs its message, then hands control back
 * to SplashActivity.onFacebookSdkReady with the activity given at construction.
 */
package app.listeners;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class FacebookInitCallback extends AudienceNetworkInitListener {
    public final SplashActivity activity;

    public FacebookInitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
        Log.i("FBSdk", "FBSdk ::::::: FBSdk ::: onInitialized");
        // Runs whatever the result reports, because success is never checked before the splash
        // flow continues.
        SplashActivity.onFacebookSdkReady(activity);
    }
}

/*
 * ironSource initialization listener that only writes an info log when initialization completes;
 * it never uses the stored SplashActivity.
 */
package app.listeners;

import android.util.Log;

import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class SdkInitLogger implements InitializationListener {
    public final SplashActivity activity;

    public SdkInitLogger(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete() {
        Log.i("ISSdk", "ISSdk ::::::: ISSdk ::: Initialized");
    }
}

/*
 * Runnable that starts Facebook SDK setup for the splash screen. It skips the setup when the
 * activity is already finishing, for example if the user left before the task ran.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class SplashLaunchTask implements Runnable {
    public final SplashActivity activity;

    public SplashLaunchTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        SplashActivity.initFacebookSdk(activity);
    }
}

/*
 * Runnable that hands control to SplashActivity's fetchInstallReferrer, holding the activity
 * strongly until it runs.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class FacebookReadyTask implements Runnable {
    public final SplashActivity activity;

    public FacebookReadyTask(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Once the activity is finishing, no new install-referrer request is made.
     */
    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Runs on whichever thread executes this task, because no thread switch happens here.
        activity.fetchInstallReferrer();
    }
}

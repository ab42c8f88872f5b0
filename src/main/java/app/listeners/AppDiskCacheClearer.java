/*
 * Deletes Glide's on-disk image cache through the application context stored in
 * AndroWallyApplication.instance, not through the activity it holds. Glide allows clearDiskCache
 * only off the main thread, so run has to be executed on a background thread. A call from the main
 * thread fails inside the catch and clears nothing.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import com.bumptech.glide.Glide;

/**
 * Does nothing while the application instance or its context is unavailable. Any Exception or
 * Error is swallowed, so run never throws.
 */
public class AppDiskCacheClearer implements Runnable {

    public final MainActivity activity;

    public AppDiskCacheClearer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (AndroWallyApplication.instance == null) {
                return;
            }
            if (AndroWallyApplication.instance.getApplicationContext() == null) {
                return;
            }
            Glide.get(AndroWallyApplication.instance.getApplicationContext()).clearDiskCache();
        } catch (Exception | Error ignored) {
        }
    }

}

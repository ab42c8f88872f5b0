/*
 * Hides a Lottie animation view on the double wallpaper screen. It does nothing once the activity
 * is finishing and swallows any exception or error from the view call.
 */
package app.listeners;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;

public class HideViewRunnable implements Runnable {
    private final DoubleWallpaperActivity activity;
    private final LottieAnimationView view;

    public HideViewRunnable(DoubleWallpaperActivity activity, LottieAnimationView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        try {
            view.setVisibility(View.GONE);
        } catch (Exception | Error ignored) {

        }
    }
}

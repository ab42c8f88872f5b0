/*
 * Starts the splash progress bar animation. Unless pbSplash is invisible, it animates the bar's
 * progress from 0 to 1000 over the given duration with a decelerating curve, and stores the
 * animator in activity.progBarAnimation.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class ProgressAnimationRunnable implements Runnable {
    private final SplashActivity activity;
    private final int durationMillis;

    public ProgressAnimationRunnable(SplashActivity activity, int durationMillis) {
        this.activity = activity;
        this.durationMillis = durationMillis;
    }

    @Override
    public void run() {
        try {
            // Only INVISIBLE stops it; a GONE or visible bar still gets animated.
            if (activity.pbSplash.getVisibility() == View.INVISIBLE) {
                return;
            }
            // Animate the progress property
            activity.progBarAnimation = ObjectAnimator.ofInt(activity.pbSplash, "progress", 0, 1000);
            // Example: with durationMillis 3000, progress reaches 1000 after three seconds, moving
            // fastest at the start because of the decelerate interpolator.
            activity.progBarAnimation.setDuration(durationMillis);
            activity.progBarAnimation.setInterpolator(new DecelerateInterpolator());
            activity.progBarAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    if (activity.isFinishing()) {

                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            activity.progBarAnimation.start();
        } catch (Exception ignored) {
        }
    }
}

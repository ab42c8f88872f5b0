/*
 * Animator listener that passes the stored activity and view to MainActivity.fadeOut when the
 * animation ends. A cancelled animation also reaches onAnimationEnd, so fadeOut runs in that case
 * as well.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

public class MainViewHideListener extends AnimatorListenerAdapter {
    public final MainActivity activity;
    public final View view;

    public MainViewHideListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MainActivity.fadeOut(activity, view);
    }
}

package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Adds nothing to AnimatorListenerAdapter, so every callback is a no-op.
 */
public class PlainAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}

/*
 * A single static helper: exit calls finish on the activity it is given and does nothing else.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.app.Activity;

/**
 * Leaves a screen without setting a result, so its caller receives RESULT_CANCELED. For the intro
 * this makes SplashActivity's result callback finish the splash.
 */
public class ExitHelper {

    public static void exit(Activity activity) {
        activity.finish();
    }
}

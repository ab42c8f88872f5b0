// Stand-in for the ironSource mediation SDK (mediationsdk 7.x) IronSource: init calls its listener back, every
// interstitial load fails with 509 "No ads to show"; callbacks are posted to the main looper; nothing is shown.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static volatile InterstitialListener interstitialListener;

    public enum AD_UNIT {
        INTERSTITIAL
    }

    /**
     * The app key and ad units are ignored here; the SDK starts with the key and only the listed
     * units.
     */
    public static void init(Activity activity, String appKey, final InitializationListener listener, AD_UNIT... adUnits) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete();
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    /**
     * Always false here; the SDK answers true once an interstitial has loaded.
     */
    public static boolean isInterstitialReady() {
        return false;
    }

    // The failure goes to the listener set when it is delivered, as with the SDK.
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
                }
            }
        });
    }

    public static void showInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (listener != null) {
                    listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
                }
            }
        });
    }
}

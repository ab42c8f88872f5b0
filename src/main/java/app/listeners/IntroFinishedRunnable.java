/*
 * Chooses how SplashActivity continues after its intro. It asks the InterstitialAdsHelper
 * singleton, obtained with the activity, whether an ad is loaded, then calls showAdThenProceed or
 * proceedToMain. Only the callback's activity field is read.
 */
package app.listeners;

import app.ads.interstitial.InterstitialAdsHelper;

import com.lanralor.apps.wallpapers.Ui.SplashActivity.IntroResultCallback;

/**
 * Runs when the intro returns OK. Shows an ad if one is ready, otherwise goes straight to main.
 */
public class IntroFinishedRunnable implements Runnable {
    private final IntroResultCallback introResultCallback;

    public IntroFinishedRunnable(IntroResultCallback introResultCallback) {
        this.introResultCallback = introResultCallback;
    }

    @Override
    public void run() {
        // Check if the activity is finishing
        if (introResultCallback.activity.isFinishing()) {
            // A closing activity does not navigate.
            return;
        }

        // Check if an ad is loaded using InterstitialAdsHelper
        InterstitialAdsHelper interstitialAdsHelper = InterstitialAdsHelper.getInstance(introResultCallback.activity);
        // Checked when this runs, not when the intro started, so an ad that finished loading
        // during the intro is still used.
        if (interstitialAdsHelper.isAdLoaded()) {
            introResultCallback.activity.showAdThenProceed();
        } else {
            introResultCallback.activity.proceedToMain();
        }
    }
}

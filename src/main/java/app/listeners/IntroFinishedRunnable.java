package app.listeners;

import app.ads.interstitial.InterstitialAdsHelper;

import com.lanralor.apps.wallpapers.Ui.SplashActivity.TimerCallbackHolder;

/**
 * Fallback for when the splash wait expires. Shows an ad if one is ready, otherwise goes straight
 * to main.
 */
public class SplashTimeoutRunnable implements Runnable {
    private final TimerCallbackHolder timerCallbackHolder;

    public SplashTimeoutRunnable(TimerCallbackHolder timerCallbackHolder) {
        this.timerCallbackHolder = timerCallbackHolder;
    }

    @Override
    public void run() {
        // Check if the activity is finishing
        if (timerCallbackHolder.activity.isFinishing()) {
            // A closing activity does not navigate.
            return;
        }

        // Check if an ad is loaded using InterstitialAdsHelper
        InterstitialAdsHelper interstitialAdsHelper = InterstitialAdsHelper.getInstance(timerCallbackHolder.activity);
        if (interstitialAdsHelper.isAdLoaded()) {
            timerCallbackHolder.activity.showAdThenProceed();
        } else {
            timerCallbackHolder.activity.proceedToMain();
        }
    }
}

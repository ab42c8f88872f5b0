/*
 * Confirm callback on the wallpaper details screen that shows an interstitial ad. It clears
 * CustomAppOpenManager.avoidAds, logs the event, resets the helper's click tracking, and calls
 * showInterstitial for the details activity.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds.CustomAppOpenManager;
import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.Analytics;
import app.util.AppUtils;

public class WallpaperDetailsAdCallback implements AppUtils.ConfirmListener {
    private final WallpaperDetails details;

    public WallpaperDetailsAdCallback(WallpaperDetails details) {
        this.details = details;
    }

    @Override
    public void onConfirm() {
        // Reset avoidAds flag
        CustomAppOpenManager.avoidAds = false;

        // Track analytics
        Analytics.logEvent("Detail_Page", "DownloadWall", "ShowAds");

        // Both click fields are reset right before showInterstitial, as in
        // DoubleWallpaperSetTask's confirm handler.
        InterstitialAdsHelper.resetAdClick();
        InterstitialAdsHelper.lastAdClickTime = 0L;

        // Show interstitial ad
        InterstitialAdsHelper.showInterstitial(details, null, -1, true, false);
    }
}

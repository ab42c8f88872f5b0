/*
 * Sets the two wallpapers chosen on the double wallpaper screen, then reports the outcome on the
 * UI thread. On API level 24 and above, firstBitmap goes to the lock screen and secondBitmap to
 * the home screen, and an IOException marks the attempt failed. On success it shows either a
 * confirmation dialog that leads to an interstitial ad or a plain success toast. The dialog is
 * picked only when the ads_enable_for_double preference is "1", an ad is loaded, and the first
 * image URL differs from the last one that got a dialog.
 */
package app.listeners;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;

import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.Analytics;
import app.analytics.AppPrefs;
import app.util.AppUtils;

import java.io.IOException;

public class DoubleWallpaperSetTask implements Runnable {
    private final DoubleWallpaperActivity activity;

    public DoubleWallpaperSetTask(DoubleWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
       Analytics.logEvent("Double_Page", "Action", "Set");

        WallpaperManager manager = WallpaperManager.getInstance(activity.getApplicationContext());
        boolean applied = true;

        try {
            manager.setWallpaperOffsetSteps(1, 1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (activity.firstBitmap != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Set wallpaper
                        manager.setBitmap(activity.firstBitmap);
                    } else {
                        // Set wallpaper
                        manager.setBitmap(activity.firstBitmap, null, true, WallpaperManager.FLAG_LOCK);
                    }
                }

                if (activity.secondBitmap != null) {

                    // Set wallpaper
                    manager.setBitmap(activity.secondBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            applied = false;
        }
        // A final copy is needed because the anonymous runnable below can capture only effectively
        // final locals.
        final boolean done = applied;

        // release the bitmaps
        activity.firstBitmap = null;
        activity.secondBitmap = null;

        // Reached after the bitmaps are released; a failed set ends in the error toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppPrefs appPrefs = AppPrefs.getInstance(activity);

                DoubleWallpaperActivity.hideProgress(activity);
                if (!done) {
                    AppUtils.showLongToast(activity, "Error in setting Double Wallpaper. Try again later.");
                    return;
                }
                // isPending is set on every success, and the shown code clears it only when the
                // dialog is confirmed.
                activity.isPending = true;

                boolean showDialog;
                try {
                    SharedPreferences preferences = appPrefs.prefs;
                    boolean adsEnabled = (preferences != null ? preferences.getString("ads_enable_for_double", null) : null).equals("1");
                    try {
                        // Example: with the flag "1", firstImageUrl "a" and pendingUrl "a", no
                        // dialog appears. If pendingUrl is empty or "b", it becomes "a" and the
                        // dialog is chosen, so repeated sets of the same first image show it once.
                        if (adsEnabled && !AppUtils.isEmptyOrNull(activity.firstImageUrl)
                                && (AppUtils.isEmptyOrNull(activity.pendingUrl) || !activity.firstImageUrl.equals(activity.pendingUrl))) {
                            activity.pendingUrl = activity.firstImageUrl;
                            showDialog = true;
                        } else {
                            showDialog = false;
                        }
                    } catch (Exception e) {
                        // If the URL comparison throws, the ads flag alone decides.
                        showDialog = adsEnabled;
                    }
                } catch (Exception ignored) {
                    // If reading or comparing the flag throws, the plain success toast is used.
                    showDialog = false;
                }

                // Even when chosen, the dialog also needs a loaded interstitial; otherwise the
                // success toast is shown instead.
                if (showDialog && InterstitialAdsHelper.getInstance(activity).isAdLoaded()) {
                    AppUtils.showConfirmDialog(activity, "Info", "Double Wallpaper download and set successfully", false, new AppUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            activity.isPending = false;
                            // Set a redirect target for this activity
                            InterstitialAdsHelper instance = InterstitialAdsHelper.getInstance(activity);
                            // This ScreenRedirect replaces any earlier target before the ad shows,
                            // so ads reload for this activity afterwards.
                            instance.redirectTarget = new InterstitialAdsHelper.ScreenRedirect() {
                                @Override
                                public Activity getActivity() {
                                    return activity;
                                }
                            };
                            // Same click reset and showInterstitial arguments as in
                            // WallpaperDetailsAdCallback.
                            InterstitialAdsHelper.resetAdClick();
                            InterstitialAdsHelper.lastAdClickTime = 0L;
                            InterstitialAdsHelper.showInterstitial(activity, null, -1, true, false);
                        }
                    });
                } else {
                    AppUtils.showLongToast(activity, "Double Wallpaper set successfully");
                }
            }
        });

    }
}

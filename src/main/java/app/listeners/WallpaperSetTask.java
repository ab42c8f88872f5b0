/*
 * Applies a loaded bitmap as the device wallpaper off the main thread, then posts the outcome to
 * the main handler to update the GalleryPhotoActivity reached through the owning
 * WallpaperLoadListener. The background part calls WallpaperManager and records whether that
 * threw. The posted part closes the progress HUD and then shows either an error toast or a success
 * toast. On success, if the custom_wallpaper_ad_enable preference allows it, a loaded interstitial
 * follows the toast.
 */
package app.listeners;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Ui.GalleryPhotoActivity;

import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.AppPrefs;
import app.util.AppUtils;

public class WallpaperSetTask implements Runnable {
    public final WallpaperLoadListener owner;
    public final Bitmap wallpaperBitmap;

    public WallpaperSetTask(WallpaperLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.wallpaperBitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(owner.activity.getApplicationContext());
            boolean applied = true;
            try {
                manager.setWallpaperOffsetSteps(1.0F, 1.0F);
                // A failure here is printed, and the UI step below tells it instead of success.
                manager.setBitmap(wallpaperBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                applied = false;
            }
            // This copy is final because the anonymous Runnable below can only capture effectively
            // final locals.
            final boolean done = applied;
            // UI work is posted to the main handler because this method runs on a worker thread.
            AndroWallyApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GalleryPhotoActivity activity = owner.activity;
                    KProgressHUD dialog = activity.progressDialog;
                    // The HUD is dismissed only when it is present and showing, and the field is
                    // cleared afterwards.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        activity.progressDialog = null;
                    }
                    if (!done) {
                        AppUtils.showShortToast(owner.activity, "Error in setting up wallpaper. Please try again later");
                        return;
                    }

                    SharedPreferences prefs = AppPrefs.getInstance(owner.activity).prefs;
                    String enableVal = prefs != null ? prefs.getString("custom_wallpaper_ad_enable", null) : null;
                    // Ads count as enabled for any non-empty value other than "0". For example,
                    // "1" enables them, while "0", an empty value or an unset key disables them.
                    boolean adsEnabled = !AppUtils.isEmptyOrNull(enableVal) && !enableVal.equals("0");

                    if (!adsEnabled) {
                        AppUtils.showShortToast(owner.activity, "Wallpaper set successfully");
                        return;
                    }

                    AppUtils.showShortToast(owner.activity, "Wallpaper set successfully");
                    activity.pendingFlag = true;
                    activity.pendingFlag = false;
                    InterstitialAdsHelper interstitial = InterstitialAdsHelper.instance;
                    // The ad is shown only when the shared helper instance exists and has an ad
                    // loaded. Before showing it, the click state is reset and lastAdClickTime is
                    // set to 0.
                    if (interstitial != null && interstitial.isAdLoaded()) {
                        InterstitialAdsHelper.resetAdClick();
                        InterstitialAdsHelper.lastAdClickTime = 0L;
                        InterstitialAdsHelper.showInterstitial(owner.activity, null, -1, true, false);
                    }
                }
            });
        } catch (Exception | Error ignored) {
        }
    }
}

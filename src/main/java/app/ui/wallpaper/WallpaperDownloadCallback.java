/*
 * Handles the response of the fetchAutoWallpapers request that AutoWallpaperFragment.applyCategory
 * starts. On a successful model it takes the first wallpaper, passes its image id to
 * MainActivity.appendPrefEntry, and downloads it on a new thread because fetchWallpaperPath blocks
 * on Glide. Back on the UI thread it either promotes the temp file and settings at once, when
 * setAsAuto is true, or opens the live wallpaper picker with request code 2000.
 * AutoWallpaperFragment.onActivityResult handles the picker's outcome. Failure and error paths
 * show a toast and dismiss the HUD.
 */
package app.ui.wallpaper;

import android.content.ComponentName;
import android.content.Intent;

import app.analytics.Analytics;
import app.api.callback.ModelListener;
import app.util.AppUtils;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.Services.SelleDorService;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

/**
 * Listener for wallpaper download callbacks from the API layer.
 */
public class WallpaperDownloadCallback implements ModelListener {
    /**
     * Gives access to the fragment's activity, prefs and HUD; all UI posting goes through
     * fragment.activity.
     */
    public final AutoWallpaperFragment fragment;
    /**
     * True applies the downloaded wallpaper immediately; false sends it through the system picker.
     */
    public final boolean setAsAuto;

    public WallpaperDownloadCallback(AutoWallpaperFragment fragment, boolean setAsAuto) {
        this.fragment = fragment;
        this.setAsAuto = setAsAuto;
    }

    @Override
    public void onItemInserted(int code, IModel model) {
        try {
            WallPaperInfoModel wallPaperInfoModel = (WallPaperInfoModel) model;
            if (wallPaperInfoModel != null && wallPaperInfoModel.getResult()) {
                WallPaper wallPaper = wallPaperInfoModel.getList().get(0);
                // The id is recorded before the download starts, so it stays recorded even when
                // the download later fails.
                MainActivity.appendPrefEntry(fragment.activity, wallPaper.getImgId());
                // Background thread for Glide download
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            String path = AutoWallpaperFragment.fetchWallpaperPath(fragment, wallPaper);
                            java.io.File wallFile = new java.io.File(path);
                            wallFile.exists();

                            fragment.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty path is reported as a download error; in both cases
                                    // the HUD is dismissed after the branch.
                                    if (!AppUtils.isEmptyOrNull(path)) {
                                        if (setAsAuto) {
                                            // Promote temp wallpaper to active
                                            int tempIndex = fragment.wallpaperPrefs.getTimeDurationIndexTemp();
                                            String tempCategory = fragment.wallpaperPrefs.getAutoCategoryTemp();
                                            // Same order as the success branch of
                                            // onActivityResult: temp values are read first, then
                                            // the file is moved, then the interval and category
                                            // are committed.
                                            fragment.promoteTempWallpaper();
                                            fragment.wallpaperPrefs.prefs.edit()
                                                    .putInt(fragment.wallpaperPrefs.timeDurationIndexKey, tempIndex)
                                                    .commit();
                                            fragment.wallpaperPrefs.setAutoCategory(tempCategory);
                                            AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeBoth);
                                            Analytics.logEvent("AutoChanger", "Action", "Set Auto");
                                            AppUtils.showShortToast(fragment.activity, "Wallpaper Updated.");
                                        } else {
                                            // The picker path records only a temporary change time
                                            // here; promotion of the file and settings waits for
                                            // onActivityResult.
                                            fragment.wallpaperPrefs.saveLastAutoChangeTimeTemp();
                                            // Open the system live wallpaper picker for SelleDorService
                                            try {
                                                // Preselects SelleDorService in the picker. Starting
                                                // it through the fragment routes the result to the
                                                // fragment's onActivityResult.
                                                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                                                        new ComponentName(fragment.activity, SelleDorService.class));
                                                fragment.startActivityForResult(intent, 2000);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        AppUtils.showShortToast(fragment.activity, "Error in downloading wallpapers. Please try again.");
                                    }
                                    AutoWallpaperFragment.dismissProgress(fragment);
                                }
                            });
                        } catch (Exception e) {
                            // An exception on the worker thread still dismisses the HUD on the UI
                            // thread, but shows no toast.
                            fragment.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AutoWallpaperFragment.dismissProgress(fragment);
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                // No wallpaper came back: the failure path, as when the request fails.
                onItemChanged(code, model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showShortToast(fragment.activity, "Error in downloading wallpapers. Please try again.");
                    AutoWallpaperFragment.dismissProgress(fragment);
                }
            });
        }
    }

    @Override
    public void onItemChanged(int code, IModel model) {
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showShortToast(fragment.activity, "Error in downloading wallpapers. Please try again.");
                AutoWallpaperFragment.dismissProgress(fragment);
            }
        });
    }

    @Override
    public void onItemRemoved(int position) {
    }
}

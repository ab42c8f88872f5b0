/*
 * Sets a bitmap as the device wallpaper through WallpaperManager, then dismisses WallpaperDetails'
 * apply dialog and shows a result toast. type is compared with the activity's modeHomeAndLock,
 * modeLock and modeHome values to pick the screens that get the bitmap. The dialog and toast work
 * is posted through runOnUiThread, so run can be called off the main thread.
 */
package app.listeners;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import app.util.AppUtils;

public class WallpaperSetRunnable implements Runnable {

    public final WallpaperDetails details;

    public final int type;

    public final Bitmap bitmap;

    public WallpaperSetRunnable(WallpaperDetails details, int type, Bitmap bitmap) {
        this.details = details;
        this.type = type;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(details.getApplicationContext());
        // applied starts true and turns false only when a WallpaperManager call throws.
        boolean applied = true;
        try {
            wallpaperManager.setWallpaperOffsetSteps(1.0f, 1.0f);
            if (type == details.modeHomeAndLock) {
                // On Android 7 and later the lock screen is set first with FLAG_LOCK, then the
                // single-argument setBitmap applies the main wallpaper; below Android 7 that
                // single call is the only one made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                }
                wallpaperManager.setBitmap(bitmap);
            } else if (type == details.modeLock) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Condition For Android 7 And Higher
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                }
            } else if (type == details.modeHome) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Condition For Android 7 And Higher
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            applied = false;
        }
        // The dialog is dismissed either way; the toast tells whether setting the wallpaper threw.
        final boolean done = applied;
        details.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WallpaperDetails.dismissApplyDialogFor(details);
                AppUtils.showShortToast(details, done ? "Wallpaper apply successfully" : "Error in setting up wallpaper. Please try again later");
            }
        });
    }

}

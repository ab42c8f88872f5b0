/*
 * Click handler for a WallpaperDetails bottom-sheet entry. The sheet is cancelled, then
 * applyWallpaper receives the activity, the path fixed at construction, the activity's modeLock
 * value and false.
 */
package app.listeners;

import android.view.View;

import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * One of five listeners that differ only in the mode field passed to applyWallpaper. This one uses
 * modeLock.
 */
public class LockScreenClickListener implements View.OnClickListener {

    /**
     * The same activity supplies both the mode value and the first argument to applyWallpaper.
     */
    public final WallpaperDetails details;

    public final BottomSheetDialog dialog;

    public final String wallpaperPath;

    public LockScreenClickListener(WallpaperDetails details, BottomSheetDialog dialog, String wallpaperPath) {
        this.details = details;
        this.dialog = dialog;
        this.wallpaperPath = wallpaperPath;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        WallpaperDetails.applyWallpaper(details, wallpaperPath, details.modeLock, false);
    }

}

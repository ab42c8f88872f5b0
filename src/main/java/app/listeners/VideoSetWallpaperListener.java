/*
 * Dialog button handler that saves the activity's videoPath as the live wallpaper path and logs a
 * Live_Detail Set event. It then stores wallpaperSetTypeLock as the set type, shows a confirmation
 * toast, dismisses the dialog and clears the activity's reference to it.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Ui.VIdeoDetailActivity;

import app.analytics.Analytics;

public class VideoSetWallpaperListener implements DialogInterface.OnClickListener {
    public final VIdeoDetailActivity activity;

    public VideoSetWallpaperListener(VIdeoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.appPrefs.setLiveWallPaperPath(activity.videoPath);
        Analytics.logEvent("Live_Detail", "Action", "Set");
        AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeLock);
        Toast.makeText(activity, "Wallpaper Set Successfully.", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.dialog = null;
    }
}

/*
 * Dexter callback that starts a wallpaper download once permissions are granted. With every
 * permission granted and a non-empty query, it shows the loading dialog, cancels any earlier
 * download, and runs a new DownloadTask for the details screen's wallpaper file. Any denied
 * permission shows a long toast instead.
 */
package app.listeners;

import android.os.AsyncTask;
import android.widget.Toast;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import java.io.File;
import java.util.List;

public class WallpaperPermissionListener implements MultiplePermissionsListener{
    private final WallpaperDetails details;
    private final String query;
    private final boolean overwrite;

    public WallpaperPermissionListener(WallpaperDetails details, String query, boolean overwrite) {
        this.details = details;
        this.query = query;
        this.overwrite = overwrite;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // An empty query does nothing at all, not even a toast.
            if(!query.isEmpty()){
                details.loadingDialog.show();
                File f = details.getWallpaperFile();
                // The previous task is cancelled before the field is reassigned, since after that
                // downloadTask no longer refers to it.
                details.cancelDownloadTask();
                details.downloadTask = details.new DownloadTask(f.getAbsolutePath(), query, overwrite);
                // THREAD_POOL_EXECUTOR lets this download run in parallel with other AsyncTasks
                // instead of queuing on the default serial executor.
                details.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Toast.makeText(details, "Please allow all permission to use this function.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}

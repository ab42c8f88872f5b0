/*
 * Dexter callback for the download list screen. When every requested permission is granted it
 * starts loading through DownloadListActivity.startLoading; otherwise it shows a long toast asking
 * for them.
 */
package app.listeners;

import android.widget.Toast;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lanralor.apps.wallpapers.Ui.DownloadListActivity;

import java.util.List;

public class DownloadPermissionListener implements MultiplePermissionsListener {
    private final DownloadListActivity activity;

    public DownloadPermissionListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A single denied permission blocks loading entirely; there is no partial mode.
        if (report.areAllPermissionsGranted()) {
            // All permissions are granted
            DownloadListActivity.startLoading(activity);
        } else {
            // At least one permission is denied
            Toast.makeText(activity, "Please allow all permission to use this function.", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing the request lets the system permission prompt proceed without an explanation
        // shown first.
        token.continuePermissionRequest();
    }
}

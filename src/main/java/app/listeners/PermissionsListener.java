/*
 * Dexter callback for a multiple-permission request, holding the MainActivity. It continues past
 * the rationale step without showing anything and takes no action on the final report.
 */
package app.listeners;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import java.util.List;

public class PermissionsListener implements MultiplePermissionsListener {
    public final MainActivity activity;

    public PermissionsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // The all-granted result is computed but discarded, so denied permissions get no handling
        // here.
        report.areAllPermissionsGranted();
    }
}

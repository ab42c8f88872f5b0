/*
 * Dialog button handler that dismisses the dialog and then clears the activity's dialog field, so
 * the activity no longer holds the dismissed instance.
 */
package app.listeners;

import android.content.DialogInterface;

import com.lanralor.apps.wallpapers.Ui.VIdeoDetailActivity;

public class VideoDialogDismissListener implements DialogInterface.OnClickListener {
    public final VIdeoDetailActivity activity;

    public VideoDialogDismissListener(VIdeoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialog = null;
    }
}

/*
 * Closes the video detail screen when its dialog is cancelled, unless the activity is already
 * finishing. Any exception or error thrown by finish is swallowed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.lanralor.apps.wallpapers.Ui.VIdeoDetailActivity;

public class VideoCancelListener implements DialogInterface.OnCancelListener {
    public final VIdeoDetailActivity activity;

    public VideoCancelListener(VIdeoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            if (activity.isFinishing()) {
                return;
            }
            activity.finish();
        } catch (Exception | Error ignored) {
        }
    }
}

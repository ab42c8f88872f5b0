/*
 * Recolors the three buttons of an AlertDialog from VIdeoDetailActivity once the dialog is shown:
 * neutral and positive take colorPrimary, and negative takes light_gray_color.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.VIdeoDetailActivity;

public class VideoDialogShowListener implements DialogInterface.OnShowListener {

    public final VIdeoDetailActivity activity;

    public VideoDialogShowListener(VIdeoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast requires an androidx AlertDialog; its getButton only returns the buttons once
        // the dialog has been shown, which is why this work runs in onShow.
        final AlertDialog alertDialog = (AlertDialog) dialogInterface;

        Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnNeutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        btnNeutral.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        btnPositive.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        btnNegative.setTextColor(activity.getResources().getColor(R.color.light_gray_color));

        // Each button is invalidated so that it redraws with its new text color.
        btnNegative.invalidate();
        btnNeutral.invalidate();
        btnPositive.invalidate();
    }

}

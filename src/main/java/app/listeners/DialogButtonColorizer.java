/*
 * Recolors the three buttons of an AlertDialog when it is shown: neutral and positive get the
 * primary color, negative gets light gray. It works as a show listener because the dialog's
 * buttons exist only once it has been shown.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class DialogButtonColorizer implements DialogInterface.OnShowListener {
    private final SplashActivity activity;

    public DialogButtonColorizer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        // All three buttons are used without a check, so the dialog must define negative, neutral
        // and positive buttons.
        Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button restartButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        Button exitButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        restartButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        exitButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        cancelButton.setTextColor(activity.getResources().getColor(R.color.light_gray_color));

        // Each button is invalidated so it redraws with its new text color.
        cancelButton.invalidate();
        restartButton.invalidate();
        exitButton.invalidate();
    }
}

/*
 * Restarts the splash screen from a dialog button. It dismisses the dialog, starts a fresh
 * SplashActivity carrying the current intent's extras, and finishes the current instance.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanralor.apps.wallpapers.Ui.SplashActivity;

public class SplashRestartClickListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    public SplashRestartClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        Intent intent = new Intent(activity, SplashActivity.class);
        Bundle bundle = activity.getIntent().getExtras();
        // Extras are copied only when present, so launch arguments survive the restart.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}

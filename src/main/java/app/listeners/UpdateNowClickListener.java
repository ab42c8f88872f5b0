/*
 * Opens MainActivity's update dialog with the link given at construction.
 */
package app.listeners;

import android.view.View;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

import app.analytics.AppPrefs;

/**
 * Click on the home screen's optional "update now" link: shows the update alert as an optional
 * one ("Update Now" / "Later"), with the update message from the preferences.
 */
public class UpdateNowClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final String link;

    public UpdateNowClickListener(MainActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so the newest saved message is shown. When none is saved, the dialog
        // receives null.
        String message = AppPrefs.getInstance(activity).prefs.getString("version_update_msg", null);
        MainActivity.showUpdateDialog(activity, false, message, link);
    }
}

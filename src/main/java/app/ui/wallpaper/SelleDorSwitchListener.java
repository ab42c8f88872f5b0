/*
 * Reacts to the auto wallpaper switch: turning it on only prompts the user to pick categories and
 * press Apply, turning it off shows a stopped message, and in both cases the new state is stored
 * under auto_wallpaper_enable.
 */
package app.ui.wallpaper;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

public class SelleDorSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AutoWallpaperFragment fragment;

    public SelleDorSwitchListener(AutoWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            Log.v("Switch State=", "" + isChecked);
            Toast.makeText(fragment.getActivity(), "Please select categories and Click on 'Apply'", Toast.LENGTH_LONG).show();
        } else {
            Log.v("Switch State=", "" + isChecked);
            Toast.makeText(fragment.getActivity(), "Auto Wallpaper service Stopped", Toast.LENGTH_SHORT).show();
        }
        // Committed synchronously so ApplyClickListener and other readers see the new state at
        // once; with a null prefs object nothing is stored.
        SharedPreferences.Editor editor = fragment.wallpaperPrefs.prefs!=null? fragment.wallpaperPrefs.prefs.edit() : null;
        if (editor != null) {
            editor.putBoolean("auto_wallpaper_enable", isChecked);
            editor.commit();
        }
    }
}

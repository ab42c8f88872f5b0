/*
 * Runnable that applies MainActivity.fadeIn to the stored TextView when it runs, so the fade can
 * be queued instead of run at once.
 */
package app.listeners;

import android.widget.TextView;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

public class TextViewUpdater implements Runnable {

    public final MainActivity activity;

    public final TextView view;

    public TextViewUpdater(MainActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        MainActivity.fadeIn(activity, view);
    }

}

/*
 * Failure callback for a Play Services task, logged under the "ReviewManager" tag; it prints the
 * exception's stack trace and changes no preference or view.
 */
package app.listeners;

import android.util.Log;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

import com.google.android.gms.tasks.OnFailureListener;

public class ReviewFailureListener implements OnFailureListener {

    public final MainActivity activity;

    public ReviewFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.i("ReviewManager", "ReviewManager :: onFailure Exception");
        e.printStackTrace();
    }

}

/*
 * Success callback for a Play Services task, logged under "ReviewManager"; it records
 * "user_already_rated" as "1" in AppPrefs, using the MainActivity it holds as context.
 */
package app.listeners;

import android.util.Log;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

import app.analytics.AppPrefs;
import com.google.android.gms.tasks.OnSuccessListener;

public class ReviewSuccessListener implements OnSuccessListener<Object> {

    public final MainActivity activity;

    public ReviewSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        AppPrefs.getInstance(activity).putString("user_already_rated", "1");
        Log.i("ReviewManager", "ReviewManager :: onSuccess");
    }

}

/*
 * Runs as an AsyncTask. doInBackground fetches the thumbnail bitmap through Glide and blocks until
 * it is ready; onPostExecute then runs on the main thread with the result. A non-null bitmap is
 * shown directly. On a null bitmap, the next text from AppConfig.notificationMessages is chosen
 * using the STATIC_NOTI_COUNTER preference and placed in the service's static notificationMessage
 * field. Both paths log which one was taken.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.lanralor.apps.wallpapers.FCM.MyFirebaseMessagingService;
import com.lanralor.apps.wallpapers.Model.WallPaper;

import app.analytics.Analytics;
import app.analytics.AppPrefs;
import app.util.AppConfig;

/**
 * Loads the wallpaper's webp thumbnail in the background. It then shows either an image
 * notification or a rotating static-text notification. Both paths end with stopForegroundSafely.
 */
public class PushImageTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * The wallpaper whose thumbnail is fetched and which is attached to the image notification.
     */
    public final WallPaper paper;
    public Context context;
    public final MyFirebaseMessagingService service;

    public PushImageTask(MyFirebaseMessagingService service, Context context, WallPaper paper) {
        this.service = service;
        this.paper = paper;
        this.context = context;
    }

    @Override
    public Bitmap doInBackground(String... params) {

        Bitmap result = null;
        try {
            String url = paper.getImgPathThumbnailWebp();
            // A URL that is empty or not http(s) is replaced with "". Glide then fails, get()
            // throws, and the null result sends onPostExecute to the static-text path.
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                url = "";
            }
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder = builder.load(url);
            FutureTarget<Bitmap> target = builder.submit();
            // get() blocks this background thread until Glide has decoded the bitmap or failed.
            result = target.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            Analytics.logEvent("Push_Image", "IMAGE_LOADED", "Direct");

            // show notification
            MyFirebaseMessagingService.showWallpaperNotification(context.getApplicationContext(), paper, bitmap,
                    MyFirebaseMessagingService.notificationMessage, MyFirebaseMessagingService.notificationTitle);
        } else {
            Analytics.logEvent("Push_Image", "IMAGE_LOADED", "StaticMsg");
            // load static string
            // show message to user
            int index = 0;
            AppPrefs appPrefs = AppPrefs.getInstance(service.getApplicationContext());
            try {
                if (appPrefs.prefs != null) {
                    index = appPrefs.prefs.getInt("STATIC_NOTI_COUNTER", 0);
                } else {
                    index = 0;
                }
                // A stored -1 is reset to 0 and read back, so the rotation restarts at the first
                // message.
                if (index == -1) {
                    if (appPrefs.prefs != null) {
                        SharedPreferences.Editor editor = appPrefs.prefs.edit();
                        editor.putInt("STATIC_NOTI_COUNTER", 0);
                        editor.commit();
                    }
                    if (appPrefs.prefs != null) {
                        index = appPrefs.prefs.getInt("STATIC_NOTI_COUNTER", 0);
                    } else {
                        index = 0;
                    }
                }

                // An index past the end of the array throws ArrayIndexOutOfBoundsException, which
                // the catch below handles by showing message 0 and storing 1. With three messages,
                // the counter values 0, 1 and 2 show messages 0, 1 and 2; value 3 throws, shows
                // message 0 and stores 1, so the rotation wraps.
                MyFirebaseMessagingService.notificationMessage = AppConfig.notificationMessages[index];
                if (appPrefs.prefs != null) {
                    SharedPreferences.Editor editor = appPrefs.prefs.edit();
                    editor.putInt("STATIC_NOTI_COUNTER", index + 1);
                    editor.commit();
                }
            } catch (Exception e) {
                MyFirebaseMessagingService.notificationMessage = AppConfig.notificationMessages[0];
                if (appPrefs.prefs != null) {
                    SharedPreferences.Editor editor = appPrefs.prefs.edit();
                    editor.putInt("STATIC_NOTI_COUNTER", 1);
                    editor.commit();
                }
            }
            // Marks the service with notification type 3 before the text-only notification is
            // shown.
            service.notificationType = 3;

            MyFirebaseMessagingService.showWallpaperNotification(service.getApplicationContext(), null, null,
                    MyFirebaseMessagingService.notificationMessage, MyFirebaseMessagingService.notificationTitle);
        }
        // Runs after either path.
        MyFirebaseMessagingService.stopForegroundSafely(service);
    }
}

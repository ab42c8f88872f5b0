/*
 * Turns Firebase data pushes into notifications. onMessageReceived clears the shared fields, fills
 * them from the "type", "title", "message" and "img_details" keys, and then picks a path by type.
 * Type 1 promotes the service to the foreground and hands the parsed wallpaper to PushImageTask on
 * a thread pool. Type 3 calls the static showWallpaperNotification at once with only the text.
 * showWallpaperNotification builds a notification that opens SplashActivity and carries the
 * wallpaper when there is one. onNewToken stores the new token and marks it as unsent before
 * asking the application to send it.
 */
package com.lanralor.apps.wallpapers.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;

import common.json.GsonUtils;

import app.util.AppUtils;
import app.push.PushImageTask;
import app.analytics.AppPrefs;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public int notificationType = 0;
    /**
     * First entry of the "img_details" list from the current push, or null when the key is absent
     * or its JSON does not parse. Type 1 passes it to PushImageTask.
     */
    public WallPaper wallPaper;
    /**
     * Static, so every instance of the service shares these two values. They stay null when the
     * push lacks the key.
     */
    public static String notificationTitle, notificationMessage;

    // Handles an incoming push message and shows the matching notification
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyGcmListenerService", "From: " + remoteMessage.getFrom());
        // This is the data map's toString, used only as a quick filter. For example, {type=1,
        // message=Hi} contains "type". A value that merely contains the word also passes, so the
        // real key check comes later.
        String notificationMessageJsonData = remoteMessage.getData().toString();
        // They are cleared on every message to keep text and a wallpaper from an earlier push
        // out of this one.
        notificationTitle = null;
        notificationMessage = null;
        wallPaper = null;
        // An empty map prints as "{}", which is not empty text, so an empty payload is stopped by
        // the "type" check below rather than here.
        if (TextUtils.isEmpty(notificationMessageJsonData)) return;
        if (!notificationMessageJsonData.contains("type")) {
            return;
        }
        try {
            Map dataMap = remoteMessage.getData();
            if (dataMap != null && dataMap.containsKey("type")) {
                // A non-numeric type throws NumberFormatException, which is caught below, before
                // title and message are read. The message therefore stays null and the method
                // returns without showing anything.
                notificationType = Integer.parseInt((String) dataMap.get("type"));
                if (dataMap.containsKey("title")) {
                    // Concatenating with "" means a null value would become the text "null" rather
                    // than null.
                    notificationTitle = "" + (String) dataMap.get("title");
                }
                if (dataMap.containsKey("message")) {
                    notificationMessage = "" + (String) dataMap.get("message");
                }
                try {
                    if (dataMap.containsKey("img_details")) {
                        // A null value here becomes "null", which passes the emptiness check; Gson
                        // then returns no model, and the resulting exception is caught, leaving
                        // wallPaper null.
                        String imageStringJson = "" + (String) dataMap.get("img_details");
                        if (!AppUtils.isEmptyOrNull(imageStringJson)) {
                            WallPaperInfoModel model = new WallPaperInfoModel();
                            try {
                                // The empty model built above is replaced by Gson's result. If
                                // parsing throws, the default is discarded and wallPaper keeps its
                                // cleared value.
                                model = GsonUtils.getGson().fromJson(imageStringJson, WallPaperInfoModel.class);
                                List<WallPaper> results = model.getList();
                                // Only the first wallpaper is used. An empty list throws
                                // IndexOutOfBoundsException, which the catch absorbs.
                                wallPaper = results.get(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception | Error e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a message nothing is shown, even if a title or wallpaper was parsed. Types other
        // than 1 and 3 also fall through with no notification.
        if (AppUtils.isEmptyOrNull(notificationMessage)) return;
        // 1: wallpaper notification built in the background, 3: text notification
        if (notificationType == 1) {
            Context applicationContext = getApplicationContext();
            try {
                // Entering the foreground comes before the background task starts. A failure here
                // is ignored, so the task still runs.
                showForegroundNotification(applicationContext);
            } catch (Exception e) {
            }
            // THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of queuing it
            // on the serial default executor. The wallpaper passed in may be null.
            new PushImageTask(this, applicationContext, wallPaper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (notificationType == 3) {
            // With no wallpaper or image, the notification uses the fallback id 989898 and the
            // big-text style, so each text push replaces the previous one.
            showWallpaperNotification(getApplicationContext(), null, null, notificationMessage, notificationTitle);
        }
        getApplicationContext();
        AndroWallyApplication.doNothing();
    }

    // Stores the refreshed FCM token so it gets sent again
    @Override
    public void onNewToken(String token) {
        Log.i("MyGcmListenerService", "FCM ::: " + token);
        AppPrefs prefs = AppPrefs.getInstance(this);
        // commit writes synchronously, so both the unsent flag and the token are stored before
        // sendDeviceToken is called.
        prefs.prefs.edit().putBoolean("PRE_IS_FCM_SEND", false).commit();
        prefs.prefs.edit().putString("FCM_UPDATE", token).commit();
        AndroWallyApplication.sendDeviceToken(this);
    }

    /**
     * Static helper that takes the service explicitly. A null argument throws
     * NullPointerException. stopForeground(true) also removes the ongoing notification, and any
     * Exception or Error it raises is swallowed.
     */
    public static void stopForegroundSafely(final MyFirebaseMessagingService service) {
        if (service == null) throw null;
        try {
            service.stopForeground(true);
        } catch (Exception | Error e) {
        }
    }

    public final void showForegroundNotification(final Context context) {
        PendingIntent pendingIntent;
        Intent notificationIntent = new Intent();
        // The current time in milliseconds, truncated to an int, changes on each call, so each
        // call asks for a PendingIntent under a new request code.
        int reqCode = (int) System.currentTimeMillis();

        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is set;
        // older versions pass 0. The intent names no component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    reqCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else
            pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    reqCode, notificationIntent, 0);


        // The custom layout replaces the whole content of the ongoing notification.
        RemoteViews notificationView = new RemoteViews(context.getApplicationContext().getPackageName(),
                R.layout.custom_notification_forground);
        // From Android 8 a notification needs a channel. Creating a channel with an id that
        // already exists does not add a second one. This channel is low importance, with lights
        // and vibration off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "CheckingNotification";
            String NOTIFICATION_CHANNEL_NAME = "CheckingNotification";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            mNotificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            // The colorPrimary call two lines below overrides this color.
            mBuilder.setColor(4539716);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_small);
            mBuilder.setColor(context.getApplicationContext().getResources().getColor(R.color.colorPrimary));
            mBuilder.setAutoCancel(false);
            mBuilder.setOngoing(true);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContent(notificationView);
            Notification notification = mBuilder.build();
            // Both branches use id 9889, so a repeated call replaces the same ongoing
            // notification.
            startForeground(9889, notification);
        } else {
            // Before Android 8 channels do not exist, so the channel id is null.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, (String) null);
            mBuilder.setColor(4539716);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_small);
            mBuilder.setColor(context.getApplicationContext().getResources().getColor(R.color.colorPrimary));
            mBuilder.setAutoCancel(false);
            mBuilder.setOngoing(true);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContent(notificationView);
            Notification notification = mBuilder.build();
            startForeground(9889, notification);
        }
    }


    /**
     * Static, so it needs only a Context. The wallpaper and image may each be null.
     */
    public static void showWallpaperNotification(Context context, WallPaper wallpaper, Bitmap image, String description, String title) {
        int notification_id = 989898;
        try {
            // The wallpaper's image id becomes the notification id, so an id of "1523" gives
            // notification 1523 and each wallpaper keeps its own entry. A null wallpaper or
            // non-numeric id throws, is caught, and leaves 989898.
            notification_id = Integer.parseInt(wallpaper.getImgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This channel-less builder is kept only before Android 8; the branch below replaces
            // it.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, (String) null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "AI_wallpaper";
                String appName = context.getResources().getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT);
                mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
                // From Android 8 the channel's IMPORTANCE_DEFAULT decides how the notification
                // appears; the priority set here matters only on older versions.
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationChannel.setDescription(context.getResources().getString(R.string.app_name));
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Intent intent = new Intent(context, SplashActivity.class);
            if (wallpaper != null) {
                Bundle bundle = new Bundle();
                // WallPaper must be Serializable to go into the Bundle. SplashActivity reads it
                // under "imagepkg", nested in the extra "bundle".
                bundle.putSerializable("imagepkg", wallpaper);
                intent.putExtra("bundle", bundle);
            }
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
            // replaces any existing task of the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The request code equals the notification id. FLAG_UPDATE_CURRENT gives an
                // existing PendingIntent with the same code and intent this push's extras.
                pendingIntent = PendingIntent.getActivity(context, notification_id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            } else {
                pendingIntent = PendingIntent.getActivity(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.mobile_app_rounded_corner);
            String appName = AppUtils.toTitleCase(context.getResources().getString(R.string.app_name));
            // A missing title falls back to the app name in title case, and a missing description
            // falls back to a fixed prompt.
            title = TextUtils.isEmpty(title) ? appName : title;
            description = TextUtils.isEmpty(description) ? "Click to download and explore more 4k Wallpaper" : description;

            mBuilder.setColor(4539716);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_small);
            mBuilder.setLargeIcon(icon);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(description);
            // Auto-cancel removes the notification once it is tapped.
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setSound(soundUri);
            mBuilder.setContentIntent(pendingIntent);
            // With a bitmap, the expanded view shows the picture with the description as its
            // summary; without one, it shows the full description as big text.
            if (image != null) {
                NotificationCompat.BigPictureStyle mStyleBuilder = new NotificationCompat.BigPictureStyle();
                mStyleBuilder.bigPicture(image);
                mStyleBuilder.setSummaryText(description);
                mBuilder.setStyle(mStyleBuilder);
            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(description);
                mBuilder.setStyle(bigTextStyle);
            }
            Notification notification = mBuilder.build();
            // Notifying with an id already on screen replaces that notification rather than adding
            // another.
            notificationManager.notify(notification_id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}

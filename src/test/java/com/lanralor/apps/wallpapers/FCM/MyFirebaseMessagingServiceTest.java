package com.lanralor.apps.wallpapers.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.TestEnv;
import com.lanralor.apps.wallpapers.Ui.MainActivity;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;
import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Collections;

import app.analytics.AppPrefs;
import wallpaperapi.WallpaperApiServer;

/** Push: a wallpaper message becomes a notification with its image; the device token upload. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * A fresh server for each test; its getRequests list records the endpoint names the app
     * called, which the token test searches and counts.
     */
    private WallpaperApiServer server;
    private MyFirebaseMessagingService service;

    @Before
    public void startApi() throws Exception {
        // Order matters: startApi resets the app's static singletons and writes the Remote Config
        // file that loadSettings reads, so both come before the service is created.
        server = TestEnv.startApi();
        TestEnv.loadSettings();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @After
    public void stopApi() {
        // Frees the port; the next test's startApi asks the system for a new free one.
        server.stop();
    }

    @Test
    public void wallpaperMessageShowsItsImageAndTheTapOpensTheAppOnIt() throws Exception {
        String image = "http://127.0.0.1:" + server.getPort() + "/files/green_hills.png";
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("type", "1");
        data.putString("title", "New wallpaper");
        data.putString("message", "Green Hills is here");
        // img_details is a JSON string, not nested data, because message data holds only strings;
        // this one is a one-item list whose full and thumbnail paths are both the local image.
        data.putString("img_details", "{\"result\":true,\"list\":[{\"img_id\":\"1\",\"cat_id\":\"1\",\"img_name\":\"Green Hills\","
                + "\"img_path_full_webp\":\"" + image + "\",\"img_path_thumbnail_webp\":\"" + image + "\"}]}");
        service.onMessageReceived(new RemoteMessage(data));
        // The service must have gone into the foreground under id 9889; the wallpaper notification
        // itself is checked under id 1 below, and by then the foreground state must have been
        // stopped.
        assertEquals(9889, shadowOf(service).getLastForegroundNotificationId());

        Context context = TestEnv.context();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits up to 15 s of wall time, running the main looper on each pass, because the picture
        // is fetched off the main thread before the notification is posted.
        assertTrue(TestEnv.idleUntil(() -> notifications.getNotification(1) != null, 15000));
        Notification shown = notifications.getNotification(1);
        assertEquals("New wallpaper", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Green Hills is here", shown.extras.getString(Notification.EXTRA_TEXT));
        // EXTRA_PICTURE is only filled by a big-picture style, so a non-null value shows the
        // downloaded image was attached.
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertTrue(shadowOf(service).isForegroundStopped());

        // getSavedIntent reads the intent wrapped in the PendingIntent without firing it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The wallpaper rides in a nested Bundle under "bundle" and is serialised under
        // "imagepkg", the key WallpaperDetails is later checked for directly.
        WallPaper wallpaper = (WallPaper) tap.getBundleExtra("bundle").getSerializable("imagepkg");
        assertEquals("1", wallpaper.getImgId());

        // the tap: the splash hands the wallpaper on to the home screen, which opens it
        AppPrefs.getInstance(context).putString("intro_displayed", "1");
        // The intro flag and the granted permission are set before the splash starts, so it goes
        // straight on to MainActivity, which next waits for.
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        Intent main = next(context, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent details = next(context, WallpaperDetails.class);
        assertEquals("1", ((WallPaper) details.getSerializableExtra("imagepkg")).getImgId());
    }

    /** Runs the main looper on Robolectric's clock until the app starts the given screen. */
    private static Intent next(Context context, Class<?> screen) throws Exception {
        // Up to 100 rounds, each moving the looper clock 200 ms and sleeping 20 ms of real time
        // for background threads, so about 20 s of app time; started activities that are not the
        // wanted screen are taken off the queue and dropped.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            Intent started = shadowOf((Application) context).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(screen.getName())) return started;
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void newTokenIsUploadedOnceTheUserIsKnownAndOnlyOnce() throws Exception {
        // The same singleton the service writes to, since the reset in startApi cleared the
        // previous test's instance before setup.
        AppPrefs prefs = AppPrefs.getInstance(TestEnv.context());
        service.onNewToken("token-1");
        // A condition that never holds just runs the looper for 500 ms, giving any upload time to
        // happen before the negative check below.
        TestEnv.idleUntil(() -> false, 500);
        assertEquals("token-1", prefs.getFcmUpdate());
        // No user id is stored yet, so the token stays in prefs and no update_device_token request
        // is made.
        assertFalse(server.getRequests().contains("update_device_token"));

        // the splash's check_user stored the user id; the home screen sends the token
        prefs.prefs.edit().putString("u_id", "1001").commit();
        AndroWallyApplication.sendDeviceToken(TestEnv.context());
        assertTrue(TestEnv.idleUntil(() -> prefs.prefs.getBoolean("PRE_IS_FCM_SEND", false), 15000));
        assertEquals("token-1", server.getDeviceTokens().get("1001"));
        // A second call after the flag is set must not reach the server: the request count stays
        // at 1.
        AndroWallyApplication.sendDeviceToken(TestEnv.context());
        TestEnv.idleUntil(() -> false, 500);
        assertEquals(1, Collections.frequency(server.getRequests(), "update_device_token"));

        // a refreshed token goes up at once
        service.onNewToken("token-2");
        assertTrue(TestEnv.idleUntil(() -> "token-2".equals(server.getDeviceTokens().get("1001")), 15000));
    }
}

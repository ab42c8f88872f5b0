package com.lanralor.apps.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import wallpaperapi.WallpaperApiServer;

/**
 * What the tests share: the API stand-in on a free port with a Remote Config file pointing at it,
 * the device id a phone has, and waiting on the main looper while Volley and Glide work.
 */
public final class TestEnv {

    private TestEnv() {
    }

    /**
     * Forgets the app's singletons: Robolectric gives each test a new Application but keeps static
     * fields, which would still hold the previous test's preferences and screens.
     */
    public static void reset() {
        // Nulled instances make the next getInstance build new ones on the new Application.
        app.analytics.AppPrefs.instance = null;
        app.api.WallpaperApi.instance = null;
        // The old request queue is stopped before it is dropped, so its threads stop delivering
        // into the next test.
        if (app.api.ApiRequester.queue != null) app.api.ApiRequester.queue.stop();
        app.api.ApiRequester.queue = null;
        app.registry.ListenerRegistry.instance = null;
        com.lanralor.apps.wallpapers.Ui.MainActivity.instance = null;
        com.lanralor.apps.wallpapers.Ui.MainActivity.forceUpdate = false;
        com.lanralor.apps.wallpapers.Ui.MainActivity.updateDialog = null;
        ads.admob.nativeads.NativeAdsManager.instance = null;
        app.ads.interstitial.InterstitialAdsHelper.instance = null;
        // the ad state the splash resets on each launch
        app.ads.interstitial.InterstitialAdsHelper.clearAll();
        ads.admob.nativeads.NativeAdsManager.cachedFrequency = -1;
        ads.admob.nativeads.NativeAdsManager.cachedShowCount = -1;
        com.lanralor.apps.wallpapers.AndroWallyApplication.appOpenManager = null;
        // A Dexter request whose DexterActivity never ran (a permission an earlier test did not
        // grant) stays "ongoing" in Dexter's static instance and silently drops every later check.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.karumi.dexter.Dexter.class, "instance", null);
    }

    /** Starts the API stand-in on a free port and points the Remote Config stand-in at it. */
    public static WallpaperApiServer startApi() throws Exception {
        reset();
        // Port 0 lets the system pick a free port, read back with getPort.
        WallpaperApiServer server = new WallpaperApiServer(0);
        server.start();
        String config = new String(Files.readAllBytes(new File("stubs/remote-config.json").toPath()), StandardCharsets.UTF_8)
                .replace("127.0.0.1:8765", "127.0.0.1:" + server.getPort());
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        // loadSettings finds the rewritten file through this property.
        System.setProperty("remote.config.file", file.getPath());
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
        return server;
    }

    /** Copies the Remote Config values into the app's prefs, as the splash does on start. */
    public static void loadSettings() throws Exception {
        org.json.JSONObject values = new org.json.JSONObject(new String(Files.readAllBytes(
                new File(System.getProperty("remote.config.file")).toPath()), StandardCharsets.UTF_8));
        // Every value is stored as a string through getString, so numbers and booleans go in as
        // their text.
        for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            app.analytics.AppPrefs.getInstance(context()).putString(key, values.getString(key));
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds or the time is up; returns the last answer. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // A wall-clock deadline; idle runs only tasks already due and does not move the looper
        // clock, so delayed tasks stay pending.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked before the deadline, so a condition already true returns true even with a
            // timeout of 0.
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The sleep gives background threads time to post their results to the main looper.
            Thread.sleep(20);
        }
    }
}

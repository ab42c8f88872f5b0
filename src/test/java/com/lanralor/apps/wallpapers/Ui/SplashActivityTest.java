/*
 * Follows the launch sequence. SplashActivity registers the device with the local server, opens
 * IntroActivity for a result on a first run, and starts MainActivity when that result returns or
 * when the intro was already seen. Each hop is carried by hand: the started intent is taken from
 * the splash's shadow, an activity is built from it, and its result is delivered back with
 * receiveResult. Other tests cover the startup-ad branch answering no fill, backing out of the
 * intro, and the retry dialog shown when no network is active.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.analytics.AppPrefs;
import wallpaperapi.WallpaperApiServer;

/** The launch: splash chain, check_user, intro on the first run, then main; the no-network dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    WallpaperApiServer server;
    Context context;

    @Before
    public void up() throws Exception {
        // A new server per test keeps its user table and request log empty at the start.
        server = TestEnv.startApi();
        context = TestEnv.context();
    }

    @After
    public void down() {
        server.stop();
    }

    /** Starts the splash, waits until it opens the intro for a result, and takes that intent. */
    private Intent splashToIntro(SplashActivity splash) throws Exception {
        // Peeks without consuming until the intro has been started for a result; the next line
        // then takes it from the started-activity queue.
        assertTrue(TestEnv.idleUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null, 10000));
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        return intro;
    }

    @Test
    public void firstLaunchGoesThroughTheIntroToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent introIntent = splashToIntro(splash);
        SharedPreferences prefs = AppPrefs.getInstance(context).prefs;
        // Remote Config values were copied into prefs, and check_user registered this device.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/wallpaper/api/v1/check_user.php", prefs.getString("URL_CHECK_USER", null));
        assertTrue(server.getUsers().containsKey("test-device-1"));
        // The value the server recorded for the device is the same one the splash stored as u_id.
        assertEquals(server.getUsers().get("test-device-1"), prefs.getString("u_id", null));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        // No idling while paging: page 3's endless tour animation would keep the looper busy.
        for (int page = 1; page < 5; page++) {
            // Four forward taps move through pages 1 to 4. The fifth tap, on the last page,
            // finishes the intro with RESULT_OK.
            intro.forwardButton.performClick();
            assertEquals(page, intro.viewPager.getCurrentItem());
        }
        assertFalse(intro.isFinishing());
        intro.forwardButton.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        // The intro records that it was shown; the second-launch test seeds this same value to
        // skip the intro.
        assertEquals("1", prefs.getString("intro_displayed", null));

        // Delivering the intro's result is what lets the splash go on to the main screen.
        shadowOf(splash).receiveResult(introIntent, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertTrue(TestEnv.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // Building the main screen from the splash's own intent shows that it starts with all
        // seven tabs.
        assertEquals(7, main.tabLayout.getTabCount());
    }

    @Test
    public void secondLaunchSkipsTheIntroAfterTheStartupAdsNoFill() throws Exception {
        AppPrefs.getInstance(context).putString("intro_displayed", "1");
        // A Play Store install with an interstitial unit takes the startup-ad branch.
        AppPrefs.getInstance(context).putString("admob_interstitial_id_new", "test-unit");
        // Sets the store installer package so the store-install check on the startup-ad branch
        // passes.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Only one screen is started: no intro follows MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The splash ad was asked for and answered no fill.
        boolean noFill = false;
        // One matching event is enough. The ads value only has to begin with onAdFailedToLoad, so
        // any detail after that prefix still counts.
        for (FirebaseAnalytics.Event e : AndroWallyApplication.instance.firebaseAnalytics.events) {
            noFill |= e.name.equals("Splash_Page") && e.params.getString("ads", "").startsWith("onAdFailedToLoad");
        }
        assertTrue(noFill);
    }

    @Test
    public void backOnTheFirstIntroPageFinishesTheSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent introIntent = splashToIntro(splash);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        intro.forwardButton.performClick();
        // Back on page 1 steps back to page 0; only back on page 0 finishes the intro.
        intro.onBackPressed();
        assertEquals(0, intro.viewPager.getCurrentItem());
        assertFalse(intro.isFinishing());
        intro.onBackPressed();
        assertTrue(intro.isFinishing());

        // A null data intent is passed, matching an intro that was left with back. The splash then
        // finishes without starting main.
        shadowOf(splash).receiveResult(introIntent, shadowOf(intro).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheRetryDialogRestartsTheSplash() throws Exception {
        // A null active network makes the splash treat the device as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please connect with your internet or wifi and Click on 'RE-TRY'",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // RE-TRY dismisses the dialog, starts a new SplashActivity and finishes this one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An empty request log shows that the offline start never contacted the server.
        assertTrue(server.getRequests().isEmpty());
    }
}

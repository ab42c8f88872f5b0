package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.WallpaperManager;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.TestEnv;
import com.lanralor.apps.wallpapers.Ui.Adapters.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.analytics.AppPrefs;
import app.ui.wallpaper.WallpaperPageFragment;
import wallpaperapi.WallpaperApiServer;

@RunWith(RobolectricTestRunner.class)
public class DoubleWallpaperActivityTest {

    private WallpaperApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startApi();
        TestEnv.loadSettings();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static VerticalViewPager openPager(DoubleWallpaperActivity activity) throws Exception {
        VerticalViewPager pager = activity.findViewById(R.id.view_pager);
        // Waits for both: the adapter appears once the list arrives, child views once the pager
        // has laid out.
        assertTrue(TestEnv.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 15000));
        return pager;
    }

    private static WallpaperPageFragment page(VerticalViewPager pager, int position) {
        // Casts to the activity's PageAdapter to read fragments by page position.
        return (WallpaperPageFragment) ((DoubleWallpaperActivity.PageAdapter) pager.getAdapter()).fragments.get(position);
    }

    /** The pairs from get_double_wallpapers, one page each; a page's button sets lock + home. */
    @Test
    public void listsThePairsAndSetsOneAsLockAndHome() throws Exception {
        DoubleWallpaperActivity activity = Robolectric.buildActivity(DoubleWallpaperActivity.class).setup().get();
        VerticalViewPager pager = openPager(activity);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(page(pager, 0).wallPaper.getImg1().endsWith("/files/pair1_lock.png"));
        assertEquals(View.GONE, activity.findViewById(R.id.pBar).getVisibility());

        page(pager, 0).getView().findViewById(R.id.btnSetWallpaper).performClick();
        // A long timeout, since both images are downloaded and set before the success toast.
        assertTrue(TestEnv.idleUntil(() -> "Double Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()), 30000));
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // the stand-in's pair 1: a dark blue lock image and a brown home image
        assertEquals(0xff1e3c5a, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
        assertEquals(0xff5a3c1e, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }

    /** A pair whose home picture is missing on the server says so and sets neither screen. */
    @Test
    public void aPairWithAMissingPictureSaysSo() throws Exception {
        DoubleWallpaperActivity activity = Robolectric.buildActivity(DoubleWallpaperActivity.class).setup().get();
        VerticalViewPager pager = openPager(activity);
        page(pager, 0).wallPaper.setImg2("http://127.0.0.1:" + server.getPort() + "/files/missing.png");
        page(pager, 0).getView().findViewById(R.id.btnSetWallpaper).performClick();
        assertTrue(TestEnv.idleUntil(() -> "Error in setting Double Wallpaper. Try again later.".equals(ShadowToast.getTextOfLatestToast()), 30000));
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // Neither flag holds a bitmap: the lock image is not set on its own when the pair fails.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** The swipe hint plays on the first open only (then hides after 4 s); the selected page pulses. */
    @Test
    public void hintOnceAndSelectedPageAnimates() throws Exception {
        DoubleWallpaperActivity activity = Robolectric.buildActivity(DoubleWallpaperActivity.class).setup().get();
        VerticalViewPager pager = openPager(activity);
        LottieAnimationView hint = activity.findViewById(R.id.lottieAnimationView);
        // The flag is already written on the first open, before the hint ends.
        assertTrue(AppPrefs.getInstance(activity).prefs.getBoolean("DOUBLE_HINT_SHOWN", false));
        // Moving the looper clock by 4 s runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, hint.getVisibility());

        pager.setCurrentItem(1);
        // listeners added after the selection ended every page's animator: only a later start counts
        boolean[] pulsed = new boolean[2];
        for (int i = 0; i < 2; i++) {
            final int position = i;
            page(pager, i).animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    pulsed[position] = true;
                }
            });
        }
        // The pulse starts 1000 ms after the selection: not yet at 900 ms, started at 1000 ms, and
        // page 0 never pulses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(pulsed[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pulsed[1]);
        assertFalse(pulsed[0]);

        // The pref from the first activity is still set, so this second open must not play the
        // hint.
        DoubleWallpaperActivity again = Robolectric.buildActivity(DoubleWallpaperActivity.class).setup().get();
        openPager(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // no second hint: nothing was played, so nothing is scheduled to hide
        assertEquals(View.VISIBLE, again.findViewById(R.id.lottieAnimationView).getVisibility());
    }

    @Test
    public void loadErrorShowsItsToast() throws Exception {
        // Stopping the server first makes the list request fail to connect.
        server.stop();
        DoubleWallpaperActivity activity = Robolectric.buildActivity(DoubleWallpaperActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> "Error in loading data".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The progress bar is hidden on failure as well as on success.
        assertEquals(View.GONE, activity.findViewById(R.id.pBar).getVisibility());
    }
}

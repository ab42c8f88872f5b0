/*
 * Robolectric tests for VIdeoDetailActivity, each run against its own local WallpaperApiServer.
 * That server is started in setUp and stopped in tearDown. open() builds a WallPaper whose video
 * path points at a file name on that server, launches the activity with it, and moves the main
 * looper 500 ms forward. The tests then poll with TestEnv.idleUntil and check the progress dialog,
 * the views, the AppPrefs values and the toasts. cachedVideo() gives the cache file that both the
 * download and the assertions rely on.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Services.VideoWallpaperService;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.analytics.AppPrefs;
import wallpaperapi.WallpaperApiServer;

/** Live wallpaper details: video download through Pump, preview, set through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class VIdeoDetailActivityTest {
    /**
     * A new server is started for every test, and its port is read when each video URL is built.
     */
    private WallpaperApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startApi();
        TestEnv.loadSettings();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so no server outlives the test that started it.
        server.stop();
    }

    /** Opens the screen for live wallpaper 301 and lets its delayed download start. */
    private VIdeoDetailActivity open(String file) {
        WallPaper wallPaper = new WallPaper();
        wallPaper.setImgId("301");
        wallPaper.setCatId("1");
        // The file name picks what the server answers: the success tests use loop.mp4, and the
        // failure test uses a name whose download fails.
        wallPaper.setVideoPath("http://127.0.0.1:" + server.getPort() + "/files/" + file);
        // The wallpaper is passed under the "imagepkg" extra, the same key WallpaperDetailsTest
        // uses for its screen.
        Intent intent = new Intent(TestEnv.context(), VIdeoDetailActivity.class).putExtra("imagepkg", wallPaper);
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // it is returned.
        VIdeoDetailActivity activity = Robolectric.buildActivity(VIdeoDetailActivity.class, intent).setup().get();
        // Advances the paused main looper's clock by 500 ms and runs the tasks due in that span;
        // work that takes longer is awaited later with idleUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private String cachedVideo() {
        // Named from the image id "301" set in open(), so changing that id changes the expected
        // cache file too.
        return new File(TestEnv.context().getCacheDir(), "301.mp4").getAbsolutePath();
    }

    @Test
    public void downloadsPlaysAndSetsTheLiveWallpaper() throws Exception {
        VIdeoDetailActivity activity = open("loop.mp4");
        // idleUntil returns whether the condition came true within the 10000 limit, so the test
        // fails if videoReady never turns true.
        assertTrue(TestEnv.idleUntil(() -> activity.videoReady, 10000));
        // The HUD was shown for the download, followed it to 100 % and is gone.
        Dialog hud = ShadowDialog.getLatestDialog();
        // Reaches the progress bar by position: the first child of the dialog's content layout,
        // then that layout's first child, so a reordered HUD layout breaks this line.
        ViewGroup hudLayout = (ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(100, ((ProgressBar) hudLayout.getChildAt(0)).getProgress());
        assertFalse(hud.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_progress).getVisibility());
        // 152 is the byte length the whole served loop.mp4 must have once written to the cache.
        assertEquals(152, new File(cachedVideo()).length());
        assertTrue(activity.videoView.isPlaying());
        AppPrefs prefs = AppPrefs.getInstance(activity);
        // The temporary path is already stored before the set button is pressed; the final live
        // path is checked only after the chooser result.
        assertEquals(cachedVideo(), prefs.prefs.getString("live_wall_paper_temp_path", null));

        View set = activity.findViewById(R.id.fab_set_wallpaper);
        assertEquals(View.VISIBLE, set.getVisibility());
        set.performClick();
        // With no live wallpaper of this app active, the click starts the system chooser for a
        // result; the second test shows the dialog path instead.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, VideoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Feeding RESULT_OK back runs the activity's result handling, which stores the live path
        // and the set type and shows the toast.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(cachedVideo(), prefs.getLiveWallPaperPath());
        assertEquals(1, prefs.prefs.getInt("current_wallpaper_set_type", -1));
        // This toast has a lowercase "set", unlike the confirm-dialog path's "Set", so each
        // assertion matches only its own path.
        assertEquals("Wallpaper Set successfully.", ShadowToast.getTextOfLatestToast());
    }

    /** With the video service already applied, OK on the confirm dialog swaps the video in place. */
    @Test
    public void activeVideoServiceGetsTheNewVideoAfterConfirming() throws Exception {
        // Granted first so the setWallpaperComponent call below may make VideoWallpaperService the
        // active wallpaper.
        shadowOf((Application) TestEnv.context()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(TestEnv.context())
                .setWallpaperComponent(new ComponentName(TestEnv.context(), VideoWallpaperService.class));
        // A one-byte file already sits at the cache path; the next assertion expects the screen to
        // be ready right after open(), with no wait for a download.
        Files.write(new File(cachedVideo()).toPath(), new byte[]{1});
        VIdeoDetailActivity activity = open("loop.mp4");
        assertTrue(activity.videoReady);
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No chooser is started while the confirm dialog is up.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the OK click before the stored path and the toast
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cachedVideo(), AppPrefs.getInstance(activity).getLiveWallPaperPath());
        assertEquals("Wallpaper Set Successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /** A failed download is retried once; the second failure closes the screen with a message. */
    @Test
    public void failedDownloadRetriesOnceThenCloses() throws Exception {
        VIdeoDetailActivity activity = open("missing.mp4");
        // The limit here is 20000, twice the one the success test uses.
        assertTrue(TestEnv.idleUntil(activity::isFinishing, 20000));
        // Two attempts: the first download plus exactly one retry.
        assertEquals(2, activity.downloadAttempts);
        assertEquals("Error in downloading Live Wallpaper", ShadowToast.getTextOfLatestToast());
        // No partial file from the failed downloads is left at the cache path.
        assertFalse(new File(cachedVideo()).exists());
    }
}

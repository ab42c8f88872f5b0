/*
 * Checks which video file the video live-wallpaper engine plays, and how, using Robolectric's
 * media player shadow. setUp resets the singletons and records every MediaPlayer created, so
 * player returns the engine's newest one; video writes a one-byte file and registers media info
 * for its path so the shadow can play it. attach binds the service, captures the engine from the
 * connection's attachEngine callback, unwraps the app's VideoEngine from it and makes it visible.
 */
package com.lanralor.apps.wallpapers.Services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AppPrefs;

/**
 * The video live wallpaper, attached the way the system attaches it (through the service's binder).
 * Robolectric's display never reports the "on" state an engine waits for before it reports itself
 * visible, so the tests pass the visibility changes to the attached engine themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {
    /**
     * Filled by the create listener for every player made during a test, newest last.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private AppPrefs prefs;

    @Before
    public void setUp() {
        // reset rather than startApi: these tests make no API calls, so no server is started.
        TestEnv.reset();
        prefs = AppPrefs.getInstance(TestEnv.context());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private String video(String name) throws Exception {
        File file = new File(TestEnv.context().getCacheDir(), name);
        // The bytes do not matter; the shadow plays from the media info registered for the path.
        Files.write(file.toPath(), new byte[]{1});
        // A 1000 ms video with a preparation delay of 0, so preparing completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getAbsolutePath();
    }

    private VideoWallpaperService.VideoEngine attach(boolean preview) throws Exception {
        // A one-element array lets the proxy's lambda hand the engine out.
        IWallpaperEngine[] engine = new IWallpaperEngine[1];
        IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWallpaperConnection.class}, (proxy, method, args) -> {
                    // Only attachEngine carries the engine; every other callback returns null and
                    // is ignored.
                    if (method.getName().equals("attachEngine")) engine[0] = (IWallpaperEngine) args[0];
                    return null;
                });
        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
                .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 1080, 1920,
                        new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // The attach is handled on the main looper; idling lets the engine be created and passed
        // to the proxy before engine[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        // mEngine is read by name from the framework's engine wrapper, so this depends on that
        // internal field.
        VideoWallpaperService.VideoEngine videoEngine = ReflectionHelpers.getField(engine[0], "mEngine");
        videoEngine.onVisibilityChanged(true);
        return videoEngine;
    }

    private MediaPlayer player() {
        // Throws if no player has been created yet, since the index is then -1.
        return players.get(players.size() - 1);
    }

    @Test
    public void playsTheSavedVideoAndTakesUpAChangedOne() throws Exception {
        String first = video("1.mp4"), second = video("2.mp4");
        prefs.setLiveWallPaperPath(first);
        VideoWallpaperService.VideoEngine engine = attach(false);
        MediaPlayer player = player();
        // The saved path plays, looping and silent: both channel volumes are 0.
        assertEquals(DataSource.toDataSource(first), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);

        prefs.setLiveWallPaperPath(second);
        // Hiding pauses the player; on showing again the new saved path must be used, read through
        // player() since the engine may make a new one.
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onVisibilityChanged(true);
        assertEquals(DataSource.toDataSource(second), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }

    /** The chooser's preview plays the video being chosen, not the one applied before. */
    @Test
    public void previewPlaysTheVideoBeingChosen() throws Exception {
        prefs.setLiveWallPaperPath(video("1.mp4"));
        String chosen = video("2.mp4");
        // The temp path holds the video being chosen; attaching with preview set must prefer it
        // over the applied path.
        prefs.prefs.edit().putString("live_wall_paper_temp_path", chosen).commit();
        attach(true);
        assertEquals(DataSource.toDataSource(chosen), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }
}

/*
 * Each engine owns at most one MediaPlayer, driven by the engine's callbacks: becoming visible
 * starts or resumes it, hiding pauses it, and losing the surface or the engine releases it.
 * startPlayer always releases the previous player before making a new one. The video path is
 * looked up in AppPrefs on each start, not kept by the service.
 */
package com.lanralor.apps.wallpapers.Services;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;

import app.analytics.AppPrefs;
import app.util.SurfaceHolderWrapper;

/**
 * Video live wallpaper. Each engine loops a saved video, muted, on its own surface. The applied
 * engine plays pref "live_wall_paper_path"; the chooser's preview plays "live_wall_paper_temp_path",
 * because VIdeoDetailActivity saves the final path only after the chooser returns.
 */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * Plays while visible and pauses while hidden. The path is read again each time the engine
     * becomes visible, so a video changed while this wallpaper is active (VideoSetWallpaperListener
     * does not reopen the chooser) is taken up then.
     */
    public class VideoEngine extends Engine {

        public MediaPlayer mediaPlayer;
        /**
         * The path of the last start attempt, kept even when the file was missing.
         * TextUtils.equals treats two nulls as equal.
         */
        public String playingPath;

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                String path = getVideoPath();
                // For example, if the player was started on a.mp4 and the pref now holds b.mp4, a
                // new player is built. With the same path and a live player, playback resumes
                // where it paused.
                if (mediaPlayer == null || !TextUtils.equals(path, playingPath)) startPlayer(path);
                else mediaPlayer.start();
            } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // isPlaying is checked so that pause is only sent to a started player.
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A surface made again while visible gets no new visibility call.
            if (isVisible()) startPlayer(getVideoPath());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The player draws on this surface, so it cannot outlive it; the next visible pass
            // starts a new one.
            releasePlayer();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            releasePlayer();
        }

        public String getVideoPath() {
            AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
            // The preview and the applied engine read different stores, so previewing another
            // video leaves the applied path untouched.
            if (isPreview()) return appPrefs.prefs.getString("live_wall_paper_temp_path", null);
            return appPrefs.getLiveWallPaperPath();
        }

        /**
         * A missing path or file leaves the engine without a player, so nothing is drawn and the
         * next visible pass tries again.
         */
        public void startPlayer(String path) {
            releasePlayer();
            playingPath = path;
            // isEmpty runs first, so new File is never built with a null path.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) return;
            try {
                mediaPlayer = new MediaPlayer();
                // The wrapper swallows setKeepScreenOn, which a wallpaper's holder rejects.
                mediaPlayer.setDisplay(new SurfaceHolderWrapper(getSurfaceHolder()));
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0f, 0f);
                // prepare is synchronous, so start runs only once the file is ready. The data
                // source and display are set before it, as MediaPlayer requires.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                // Leaves mediaPlayer null after a failed setup, so the next visibility change
                // builds a fresh player.
                releasePlayer();
            }
        }

        public void releasePlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Nulling the field makes a second call do nothing, as when onSurfaceDestroyed is
                // followed by onDestroy.
                mediaPlayer = null;
            }
        }
    }
}

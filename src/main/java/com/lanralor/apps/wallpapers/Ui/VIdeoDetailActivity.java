/*
 * Previews a video wallpaper and lets the user set it as the live wallpaper. onCreate takes the
 * WallPaper from the "imagepkg" extra, and 500 ms later startDownload fetches its video with Pump
 * into the app cache as <imgId>.mp4, showing a determinate progress HUD. A failed download is
 * retried once through retryDownload before the screen closes. playVideo then plays the file muted
 * and looping, scaled to fill the view, and reveals the set button. onClick opens the system live
 * wallpaper chooser for VideoWallpaperService, or a confirm dialog when that service is already
 * active, and onActivityResult stores the video path in AppPrefs.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.huxq17.download.Pump;
import com.huxq17.download.config.DownloadConfig;
import com.huxq17.download.core.DownloadListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Services.VideoWallpaperService;

import app.analytics.AppPrefs;
import app.analytics.Analytics;
import app.listeners.VideoDialogShowListener;
import app.listeners.VideoCancelListener;
import app.listeners.VideoDialogDismissListener;
import app.listeners.VideoSetWallpaperListener;
import app.util.AppUtils;

import java.io.File;

public class VIdeoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = VIdeoDetailActivity.class.getSimpleName();
    /**
     * Stays null when the extras are missing; onCreate then finishes before any download is
     * scheduled.
     */
    public WallPaper wallPaper = null;
    /**
     * Created with the activity, so the delayed download start runs on the main thread.
     */
    public Handler handler = new Handler();

    public ImageView bannerView;
    public TextView titleView;
    /**
     * Cache path of the video; set by startDownload and read by playVideo, onActivityResult and
     * the cleanup in onDestroy and retryDownload.
     */
    public String videoPath;
    public VideoView videoView;
    /**
     * Set to true as soon as playVideo starts. While it is false, retryDownload and onDestroy
     * treat the file at videoPath as an incomplete download and delete it, together with the
     * "live" Pump task.
     */
    public boolean videoReady;
    /**
     * Live wallpaper in use when the screen opened, or null when the current wallpaper is not
     * live; onClick and onActivityResult compare against this snapshot.
     */
    public WallpaperInfo wallpaperInfo;

    public AlertDialog dialog;
    public KProgressHUD progressDialog;
    public AppPrefs appPrefs;
    /**
     * Counts failed downloads; at 2 the screen shows an error and closes.
     */
    public int downloadAttempts = 0;

    /**
     * Prepares another attempt. With no network it closes the screen instead of retrying.
     * Otherwise, while the video is not ready, it removes the "live" task and any partial file so
     * the new request starts from scratch. startDownload still runs if that cleanup throws.
     */
    public static void retryDownload(VIdeoDetailActivity activity) {
        try {
            if (!AppUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, "Network not available", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            if (!activity.videoReady) {
                Pump.deleteById("live");
                final File file = new File(activity.videoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startDownload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail);

        try {
            // Lays the content out behind the system bars in sticky immersive mode; any failure to
            // apply the flags is ignored.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception | Error ignored) {

        }
        Analytics.logEvent("Live_Detail", "Action", "ScreenOpen");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P, lets the window extend into the display cutout along the short
                // edges.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } catch (Exception e) {

        }
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wallPaper = (WallPaper) bundle.getSerializable("imagepkg");
        }

        appPrefs = AppPrefs.getInstance(getApplicationContext());
        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        String path = appPrefs.getLiveWallPaperPath();

        // Snapshot taken before the user can change anything; an exception leaves it null, which
        // later counts as no live wallpaper.
        try {
            wallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
        } catch (Exception ignored) {

        }

        // Determinate bar from 0 to 100; cancelling it is handled by VideoCancelListener.
        KProgressHUD progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.BAR_DETERMINATE);
        progressDialog.setLabel("Downloading");
        VideoCancelListener videoCancelListener = new VideoCancelListener(this);
        progressDialog.setCancellable(videoCancelListener);
        progressDialog.setMaxProgress(100);
        this.progressDialog = progressDialog;
        bannerView = findViewById(R.id.img_banner);

        titleView = findViewById(R.id.title);

        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.rl_photos).setOnClickListener(this);

        // Without a wallpaper there is nothing to download, so the screen closes before the
        // delayed start is posted.
        if (wallPaper == null) {
            finish();
            return;
        }

        // The image id names the cache file, so without one no download is scheduled.
        if (!TextUtils.isEmpty(wallPaper.getImgId())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the start if the user left during the 500 ms delay.
                    if (isFinishing())
                        return;
                    startDownload();
                }
            }, 500);
        }
    }

    /**
     * Returns the app's internal cache directory; a failed mkdirs is only logged and the path is
     * still returned.
     */
    public static String getCacheDirPath(Context context) {
        File path = new File(context.getCacheDir().getAbsolutePath());
        if (!path.exists()) {
            if (!path.mkdirs()) {
                Log.e("getReceiveFilePath :: ", "Problem creating Image folder");

            }
        }
        return path.getAbsolutePath();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The label lets the keep-file case leave this block early while the rest of onDestroy
        // still runs.
        cleanup:
        if (appPrefs != null) {
            try {
                String livePath = appPrefs.getLiveWallPaperPath();
                // Example: with imgId 42 and a saved path ending in /42.mp4 the file is kept. A
                // saved path ending in /142.mp4 does not contain "/42.mp4" because of the leading
                // slash, so 42.mp4 is deleted.
                if (wallPaper != null && !AppUtils.isEmptyOrNull(livePath)) {
                    // the saved live wallpaper still uses this video, so keep the file
                    if (livePath.contains("/" + wallPaper.getImgId() + ".mp4")) {
                        break cleanup;
                    }
                    String filePath = getCacheDirPath(this) + "/" + wallPaper.getImgId() + ".mp4";
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
            }
            AndroWallyApplication.instance.getApplicationContext();
        }
        appPrefs = null;
        bannerView = null;
        progressDialog = null;
        try {
            // A download that never reached playback is cancelled and its partial file removed.
            if (!videoReady) {
                Pump.deleteById("live");
                final File file = new File(videoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoPath = null;
        // Stopping playback and clearing the URI releases the video before the view reference is
        // dropped.
        try {
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setVideoURI(null);
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wallpaperInfo = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the current videoPath is saved as the live wallpaper path and the set type
        // is recorded as the lock value.
        if (resultCode == Activity.RESULT_OK) {
            appPrefs.setLiveWallPaperPath(videoPath);
            Analytics.logEvent("Live_Detail", "Action", "Set");
            AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeLock);
            Toast.makeText(this, "Wallpaper Set successfully.", Toast.LENGTH_SHORT).show();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel result is still checked against the wallpaper now in use; with no live
            // wallpaper now, nothing was set.
            WallpaperInfo newInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
            if (newInfo == null) {
                return;
            }

            String oldClass = this.wallpaperInfo != null ? this.wallpaperInfo.getComponent().getClassName() : "";
            String newClass = newInfo.getComponent().getClassName();

            // Counts as set when no live wallpaper was active at open (whatever is active now), or
            // when the active service changed to VideoWallpaperService. Example: another live
            // wallpaper before and VideoWallpaperService now gives set; VideoWallpaperService both
            // before and now gives not set.
            if (this.wallpaperInfo == null || (!this.wallpaperInfo.getComponent().getClassName().equals(newInfo.getComponent().getClassName()) && newInfo.getComponent().getClassName().equals(VideoWallpaperService.class.getCanonicalName()))) {
                appPrefs.setLiveWallPaperPath(videoPath);
                Analytics.logEvent("Live_Detail", "Action", "Set");
                AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeLock);
                Toast.makeText(this, "Wallpaper Set successfully.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the set button is handled here.
        if (view.getId() == R.id.fab_set_wallpaper) {
            boolean isSet = false;
            // If this app's VideoWallpaperService was already the live wallpaper when the screen
            // opened, the user confirms first through the dialog.
            if (wallpaperInfo != null
                    && wallpaperInfo.getComponent().getClassName().equals(VideoWallpaperService.class.getCanonicalName())) {
                isSet = true;
            }

            if (isSet) {
                showConfirmDialog("Are you sure want to change Live Wallpaper?");
            } else {

                try {
                    AndroWallyApplication.instance.incrementUserClickCounter();

                    // Opens the system preview for VideoWallpaperService with request code 200;
                    // the outcome arrives in onActivityResult. If no activity handles the intent,
                    // the thrown exception is logged.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, VideoWallpaperService.class));
                    startActivityForResult(intent, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // App-wide pause flag, cleared here and set again in onPause.
        AndroWallyApplication.isScreenPaused = false;
        try {
            // videoView is assigned only inside playVideo, so before the first play there is
            // nothing to resume; playVideo sets the URI again and restarts.
            if (videoView != null)
                playVideo();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AndroWallyApplication.isScreenPaused = true;
        try {
            if (videoView != null)
                videoView.pause();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }

    }

    public void startDownload() {
        // This guard uses the same limit as onFailed, so a retry started after the second failure
        // also ends here.
        if (this.downloadAttempts >= 2) {
            AppUtils.showShortToast(this, "Error in downloading Live Wallpaper");
            finish();
            return;
        }
        // The file name comes from the image id, so a given wallpaper maps to the same cache file
        // on every visit.
        this.videoPath = VIdeoDetailActivity.getCacheDirPath(this) + "/" + wallPaper.getImgId() + ".mp4";
        try {

            final File temp = new File(videoPath);
            // A file left from an earlier visit is played without downloading again.
            if (temp.exists()) {
                playVideo();
                return;
            }
            progressDialog.show();
            // Starts the bar at 5 of 100 so it shows movement before the first progress callback.
            progressDialog.setProgress(5);
            findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            String url = wallPaper.getVideoPath();
            int threadNum = 2;
            long minUsableSpace = 10 * 1024;
            DownloadConfig config = DownloadConfig.newBuilder()
                    .setMaxRunningTaskNum(threadNum)
                    .setMinUsableStorageSpace(minUsableSpace)
                    .build();
            // The request uses id "live", the same id retryDownload and onDestroy delete, and asks
            // Pump for a forced re-download with three threads and three retries.
            Pump.newRequest(url, videoPath).listener(new DownloadListener() {
                @Override
                public void onSuccess() {
                    // Callbacks that arrive after the screen started finishing leave the views
                    // alone.
                    if (isFinishing())
                        return;
                    try {
                        progressDialog.dismiss();
                        findViewById(R.id.rl_progress).setVisibility(View.GONE);
                        playVideo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed() {
                    if (isFinishing())
                        return;
                    try {
                        progressDialog.dismiss();
                        // Trace: the first failure raises the count to 1 and retries; a failure of
                        // that retry raises it to 2, shows the error and closes the screen.
                        downloadAttempts++;
                        if (downloadAttempts >= 2) {
                            AppUtils.showShortToast(VIdeoDetailActivity.this, "Error in downloading Live Wallpaper");
                            finish();
                            return;
                        }
                        retryDownload(VIdeoDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    try {
                        progressDialog.setProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setId("live").forceReDownload(true).threadNum(3).setRetry(3, 200).submit();
        } catch (Exception e) {
            // Failures while preparing or submitting the request end in a toast, with no retry.
            e.printStackTrace();
            try {
                Toast.makeText(this, "Unable to Download", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void playVideo() {
        // Marked ready first, so even if a later step throws, onDestroy no longer deletes the file
        // as an incomplete download.
        videoReady = true;
        try {
            findViewById(R.id.rl_progress).setVisibility(View.GONE);
            findViewById(R.id.fab_set_wallpaper).setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            videoView = findViewById(R.id.videoView1);
            videoView.setVisibility(View.VISIBLE);
            // Rebuilds the same cache path when none is set.
            if (TextUtils.isEmpty(videoPath))
                videoPath = VIdeoDetailActivity.getCacheDirPath(this) + "/" + wallPaper.getImgId() + ".mp4";
            Uri videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            // From Android O, AUDIOFOCUS_NONE keeps the preview from taking audio focus from other
            // apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
            }
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Muted and looped, as a wallpaper preview.
                    mediaPlayer.setVolume(0f, 0f);
                    mediaPlayer.setLooping(true);
                    try {
                        // A zero width or height, as for a stream with no video track, would break
                        // the ratio below, so scaling is skipped.
                        if (mediaPlayer.getVideoWidth() > 0
                                && mediaPlayer.getVideoHeight() > 0) {


                            // Example: a 1080x1920 video gives 0.5625 and a 1080x2340 view gives
                            // about 0.4615, so scaleValue is about 1.22 and the view is stretched
                            // horizontally by that factor. A video narrower than the view gives a
                            // value below 1, and the height is scaled by its inverse instead.
                            float videoProportion = (float) mediaPlayer.getVideoWidth()
                                    / (float) mediaPlayer.getVideoHeight();
                            float screenProportion = (float) videoView.getWidth()
                                    / (float) videoView.getHeight();

                            // scale the view so the video fills it without distortion
                            float scaleValue = videoProportion / screenProportion;
                            if (scaleValue >= 1f) {
                                videoView.setScaleX(scaleValue);
                            } else {
                                videoView.setScaleY(1f / scaleValue);
                            }
                        }

                    } catch (Exception | Error ignored) {

                    }
                }
            });
            videoView.start();
            // Records the playing file under the "live_wall_paper_temp_path" key; commit writes
            // synchronously on this thread.
            appPrefs.prefs.edit().putString("live_wall_paper_temp_path", videoPath).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before replacing an existing video live wallpaper: OK goes to
     * VideoSetWallpaperListener, Cancel to VideoDialogDismissListener, and VideoDialogShowListener
     * runs when the dialog appears.
     */
    public void showConfirmDialog(final String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            dialog = builder.setPositiveButton("OK", new VideoSetWallpaperListener(this))
                    .setNegativeButton("Cancel", new VideoDialogDismissListener(this))
                    .create();
            dialog.setMessage(message);
            dialog.setCancelable(true);
            dialog.setOnShowListener(new VideoDialogShowListener(this));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs a live wallpaper whose engine shows locally stored images and cross-fades between them.
 * Each engine reads a #-separated list of file paths from preferences, using a temp key while
 * previewing. It decodes those files with Glide into its bitmaps list, and drawFrame repaints on a
 * 100 ms Handler loop, advancing to the next image once delayMillis has passed. Outside preview
 * the engine subscribes to ListenerRegistry group 5, and event 10 reloads the images when
 * Auto.webp exists in the auto folder. On becoming visible after the refresh interval has elapsed,
 * it asks WallpaperApi for new auto wallpapers; isChanging and lastChangeTime on the outer service
 * are shared by all its engines.
 */
package com.lanralor.apps.wallpapers.Services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lanralor.apps.wallpapers.Model.WallPaper;

import app.analytics.AppPrefs;
import app.api.WallpaperApi;
import app.selledor.SelleDorLoadListener;
import app.selledor.SelleDorTarget;
import app.registry.Listener;
import app.registry.ListenerGroup;
import app.registry.ListenerRegistry;
import app.util.AppConfig;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelleDorService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each engine, preview or installed, is a separate SelleDorEngine with its own bitmaps,
        // timing and size cache.
        return new SelleDorEngine();
    }

    public class SelleDorEngine extends Engine implements Listener {

        /**
         * Only drawFrame posts drawRunnable, and it removes any pending run first, so at most one
         * run is queued.
         */
        public final Handler handler = new Handler();
        /**
         * Each run counts one 100 ms tick before drawing; drawFrame compares elapsedTicks with
         * delayMillis / 100 to decide when to advance.
         */
        public final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                elapsedTicks++;
                drawFrame();
            }
        };

        public boolean visible = false;
        public int currentIndex = 0;
        /**
         * Milliseconds each image is shown; it stays 1000 until onCreate or onVisibilityChanged
         * reads the chosen entry of AppConfig.refreshIntervals.
         */
        public int delayMillis = 1000;
        /**
         * Opacity of the outgoing image during a fade; it drops by 25.5 on each fading frame and
         * returns to 255 only when the index advances.
         */
        public int alpha = 255;
        public int elapsedTicks = 0;
        public List<Bitmap> bitmaps = new ArrayList<>();
        /**
         * -1 marks the size as unknown until getScreenHeight and getScreenWidth fill it.
         */
        public int cachedHeight = -1;
        public int cachedWidth = -1;
        public AppPrefs prefsHelper;
        /**
         * Kept as a field so the finally block in drawFrame can unlock whatever lockCanvas
         * returned, even after an exception.
         */
        public Canvas canvas;
        /**
         * Serves two roles: drawFrame sets it while cross-fading, and onVisibilityChanged reuses
         * it to record whether the refresh interval has passed.
         */
        public boolean isFading;

        /**
         * Calling both fills cachedHeight and cachedWidth, so later calls return the cached pair
         * as long as it is portrait and each side exceeds 100 pixels.
         */
        public SelleDorEngine() {
            getScreenHeight();
            getScreenWidth();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Preview engines read the temp interval index and installed ones the saved index; any
            // failure, such as an index outside refreshIntervals, falls back to the last entry.
            if (isPreview()) {
                try {
                    delayMillis = AppConfig.refreshIntervals[getPrefsHelper().getTimeDurationIndexTemp()];
                } catch (Exception e) {
                    e.printStackTrace();
                    delayMillis = AppConfig.refreshIntervals[AppConfig.refreshIntervals.length - 1];
                }
            } else {
                try {
                    delayMillis = AppConfig.refreshIntervals[getPrefsHelper().getTimeDurationIndex()];
                } catch (Exception e) {
                    e.printStackTrace();
                    delayMillis = AppConfig.refreshIntervals[AppConfig.refreshIntervals.length - 1];
                }
            }
            // Only the installed engine subscribes. It first scans the group so that a repeated
            // onCreate adds no duplicate slot; errors during the scan are swallowed and leave
            // subscribed false.
            if (!isPreview()) {
                ListenerGroup group = ListenerRegistry.getInstance().getOrCreate(5);
                boolean subscribed = false;
                try {
                    int size = group.tasks.size();
                    for (int i = 0; i < size; i++) {
                        if (equals(group.tasks.elementAt(i).listener)) {
                            subscribed = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                if (!subscribed) {
                    try {
                        ListenerGroup.Slot subscription = group.new Slot(this, 1000);
                        int size = group.tasks.size();
                        boolean inserted = false;
                        // keep the listeners ordered by priority
                        for (int i = 0; i < size; i++) {
                            // With existing ids 10, 500 and 2000, the new 1000 slot lands at index
                            // 2, giving 10, 500, 1000, 2000; if no id is 1000 or more, it is
                            // appended.
                            if (1000 <= group.tasks.elementAt(i).id) {
                                group.tasks.insertElementAt(subscription, i);
                                inserted = true;
                                break;
                            }
                        }
                        if (!inserted) group.tasks.addElement(subscription);
                    } catch (Exception e) {
                    }
                }
            }
            // force is false, so ready bitmaps are only stored; the first paint comes from
            // onSurfaceChanged, onVisibilityChanged or the running draw loop.
            loadBitmaps(false);
            int size = bitmaps.size();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.visible = false;

            // Removes only the first slot whose listener equals this engine, matching the single
            // slot onCreate adds.
            if (!isPreview()) {
                ListenerGroup group = ListenerRegistry.getInstance().getOrCreate(5);
                try {
                    int size = group.tasks.size();
                    for (int i = 0; i < size; i++) {
                        if (group.tasks.elementAt(i).listener.equals(this)) {
                            group.tasks.removeElementAt(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The loop is stopped before the list is dropped. Afterwards, late Glide callbacks in
            // loadBitmaps and drawFrame find bitmaps null and skip their work.
            handler.removeCallbacks(drawRunnable);
            if (bitmaps != null) {
                bitmaps.clear();
                bitmaps = null;
                try {
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Repaints for the new surface and, if the engine is visible, restarts the 100 ms
            // loop.
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Without a surface lockCanvas cannot succeed, so the loop stops here until visibility
            // returns.
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // The interval is re-read each time the wallpaper shows, so a changed setting applies
            // without recreating the engine; unlike in onCreate, a failure keeps the previous
            // delayMillis.
            if (visible) {
                if (isPreview()) {
                    try {
                        delayMillis = AppConfig.refreshIntervals[getPrefsHelper().getTimeDurationIndexTemp()];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        delayMillis = AppConfig.refreshIntervals[getPrefsHelper().getTimeDurationIndex()];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int size = bitmaps.size();
                }
                drawFrame();
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // lastChangeTime lives on the service and is read from preferences only while it
                // is 0, that is, on first show or after onEvent or a forced load has reset it.
                if (lastChangeTime == 0) {
                    if (isPreview())
                        lastChangeTime = AppPrefs.getInstance(getApplicationContext()).prefs.getLong("Last_Auto_Change_Time_Temp", 0);
                    else
                        lastChangeTime = AppPrefs.getInstance(getApplicationContext()).prefs.getLong("Last_Auto_Change_Time", 0);
                }
                // Example: with delayMillis 60000 and a stored time 90 seconds old, 90000 > 60000
                // marks the interval as passed and a fetch may start.
                if (currentTime - lastChangeTime > delayMillis) isFading = true;
                else isFading = false;
                isPreview();
                if (isFading && AppUtils.isNetworkAvailable(SelleDorService.this)) {
                    String categoryId = "";
                    if (isPreview())
                        categoryId = getPrefsHelper().getAutoCategoryTemp();
                    else
                        categoryId = getPrefsHelper().getAutoCategory();
                    Log.i("isImageLoading", "AutoWallpaperChanges: " + isChanging);
                    // isChanging is set before the request, so no other engine or visibility
                    // change starts a second fetch while it is true. Preview and installed engines
                    // alike send getAutoImgIds and getAutoCategory, the non-temp values, and
                    // SelleDorLoadListener receives the result for this engine.
                    if (!TextUtils.isEmpty(categoryId) && !isChanging) {
                        isChanging = true;
                        AppPrefs prefsHelper = AppPrefs.getInstance(getApplicationContext());
                        String imgIds = prefsHelper.getAutoImgIds();
                        String catIds = prefsHelper.getAutoCategory();
                        WallpaperApi.getInstance(getApplicationContext()).fetchAutoWallpapers(new SelleDorLoadListener(this), imgIds, catIds);
                    }
                }
            } else handler.removeCallbacks(drawRunnable);
        }

        /**
         * Missing files are skipped without error. Each ready bitmap clears the list before it is
         * added, so once decoding ends the list holds a single bitmap, whichever finished last.
         */
        public final void loadBitmaps(final boolean force) {
            if (bitmaps != null)
                bitmaps.clear();
            String allPath = "";
            if (isPreview()) allPath = getPrefsHelper().prefs.getString(getPrefsHelper().imagesTempKey, "");
            else allPath = getPrefsHelper().prefs.getString(getPrefsHelper().imagesKey, "");
            // Paths are stored joined by #; for example, /a/1.webp#/a/2.webp yields two files,
            // each loaded separately.
            String[] urlList = allPath.split("#");
            for (int i = 0; i < urlList.length; i++) {
                File file = new File(urlList[i]);
                if (file.exists()) {
                    try {
                        RequestOptions options = new RequestOptions();
                        // With both caches off, every call decodes the file afresh, so a file
                        // rewritten at the same path, such as Auto.webp, is never served from an
                        // earlier decode.
                        options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                        options.centerCrop();
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext().getApplicationContext()).asBitmap();
                        // The target asks Glide for a bitmap of screen size, which centerCrop
                        // fills.
                        requestBuilder.load(Uri.fromFile(file)).apply(options).into(new SimpleTarget<Bitmap>(getScreenWidth(), getScreenHeight()) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                if (bitmaps != null) {
                                    bitmaps.clear();
                                    bitmaps.add(bitmap);
                                    // A forced load, as triggered from onEvent, restarts the
                                    // interval: lastChangeTime becomes 0, the change time is saved
                                    // through AppPrefs, and the new image is painted at once.
                                    if (force) {
                                        getOuterService().lastChangeTime = 0;
                                        getPrefsHelper().saveLastAutoChangeTime();
                                        drawFrame();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        public final void drawFrame() {
            // With no bitmaps nothing is painted, but the code after this block still reposts the
            // loop while visible, so images appear once they arrive.
            if ((bitmaps != null) && bitmaps.size() > 0) {
                final int height = getScreenHeight();
                final int width = getScreenWidth();
                final SurfaceHolder holder = getSurfaceHolder();
                canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Example: delayMillis 60000 gives 600 ticks. When elapsedTicks reaches 600
                    // the index moves on, wrapping to 0 past the last bitmap, and alpha returns to
                    // 255.
                    if (elapsedTicks >= (delayMillis / 100)) {
                        currentIndex = currentIndex + 1;
                        elapsedTicks = 0;
                        alpha = 255;
                        if (currentIndex >= bitmaps.size()) {
                            currentIndex = 0;
                        }
                    }
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    // during the last ten ticks the current image fades out over the next one
                    if (((delayMillis) / 100) - elapsedTicks < 10) {
                        // With 600 ticks this branch runs for elapsedTicks 591 to 599. The next
                        // image is drawn opaque underneath and the current one on top with falling
                        // alpha: 229, 203, 177 and so on, down to 21. From the last index the next
                        // image wraps to index 0, so with one bitmap both layers are the same
                        // image.
                        Bitmap nextBitmap = null;
                        if (currentIndex >= bitmaps.size() - 1) {
                            nextBitmap = bitmaps.get(0);
                        } else {
                            nextBitmap = bitmaps.get(currentIndex + 1);
                        }
                        isFading = true;
                        // Images shorter than the screen height minus 20 pixels are centred
                        // vertically, taller ones are aligned to the top, and both are centred
                        // horizontally; a 1080-wide bitmap on a 1080-wide screen is drawn at x 0.
                        if (nextBitmap.getHeight() < (height - 20)) {
                            canvas.drawBitmap(nextBitmap, width / 2 - nextBitmap.getWidth() / 2, height / 2 - nextBitmap.getHeight() / 2, null);
                        } else {
                            canvas.drawBitmap(nextBitmap, width / 2 - nextBitmap.getWidth() / 2, 0, null);
                        }
                        alpha = (int) (alpha - 25.5);
                        paint.setAlpha(alpha);
                        Bitmap currentBitmap = bitmaps.get(currentIndex);
                        if (currentBitmap.getHeight() < (height - 20)) {
                            canvas.drawBitmap(currentBitmap, width / 2 - currentBitmap.getWidth() / 2, height / 2 - currentBitmap.getHeight() / 2, paint);
                        } else {
                            canvas.drawBitmap(currentBitmap, width / 2 - currentBitmap.getWidth() / 2, 0, paint);
                        }
                    } else {
                        paint.setAlpha(255);
                        Bitmap bitmap = bitmaps.get(currentIndex);
                        if (bitmap.getHeight() < (height - 20)) {
                            canvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth() / 2, height / 2 - bitmap.getHeight() / 2, paint);
                        } else {
                            canvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth() / 2, 0, paint);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                } finally {
                    try {
                        if (canvas != null) holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Removing before posting keeps a single pending run even when several callbacks call
            // drawFrame.
            handler.removeCallbacks(drawRunnable);
            if (visible) handler.postDelayed(drawRunnable, 100);
        }

        /**
         * Called through the listener registry; only event 10 does anything, and every event
         * returns 0.
         */
        public int onEvent(int event, Object result) {
            switch (event) {
                case 10: {
                    String filePathNew = AppUtils.getAutoFolderPath() + "/Auto.webp";
                    File file = new File(filePathNew);
                    // If Auto.webp exists it is reloaded with force. Otherwise the stored change
                    // time is zeroed with a synchronous commit, so the next time the engine
                    // becomes visible, now minus 0 exceeds the interval and another fetch may
                    // start.
                    if (file.exists()) {
                        loadBitmaps(true);
                    } else {
                        lastChangeTime = 0;
                        AppPrefs appPrefs = getPrefsHelper();
                        Log.i("LastAutoChangedTime", "Reset LastAutoChangedTime:::0");
                        appPrefs.prefs.edit().putLong("Last_Auto_Change_Time", 0L).commit();
                    }
                }
            }
            return 0;
        }

        /**
         * Loads the wallpaper's WebP path, or its full path through the getter's fallback, into a
         * SelleDorTarget of screen size; only paths starting with http are passed to Glide.
         */
        public void loadImage(final WallPaper wallPaper) {
            try {
                String imgURL = "";
                String finalImagePath = wallPaper.getImgPathFullWebp();
                if (!TextUtils.isEmpty(finalImagePath) && finalImagePath.startsWith("http")) {
                    imgURL = finalImagePath;
                }
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                options.centerCrop();
                RequestBuilder<Bitmap> requestBuilder = Glide.with(getService().getApplicationContext().getApplicationContext()).asBitmap();
                requestBuilder.load(imgURL).apply(options).into(new SelleDorTarget(this, getScreenWidth(), getScreenHeight()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The cache counts only when both sides exceed 100 pixels and height exceeds width, as
         * with 2340 by 1080. Otherwise a saved PRE_SCREEN_HEIGHT of at least 100 wins, then
         * AppUtils.getRealScreenHeight, and last the display metrics height plus the navigation
         * bar height.
         */
        public final int getScreenHeight() {
            int height = cachedHeight;
            if (height > 100 && cachedWidth > 100 && cachedHeight > cachedWidth) return height;
            SharedPreferences prefs = getPrefsHelper().prefs;
            int prefScreenHeight = 0;
            if (prefs != null) prefScreenHeight = prefs.getInt("PRE_SCREEN_HEIGHT", 0);
            if (prefScreenHeight >= 100) height = prefScreenHeight;
            else {
                height = AppUtils.getRealScreenHeight(getApplicationContext());
                if (height <= 0) {
                    final DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
                    height = displayMetrics.heightPixels;
                    height += AppUtils.getNavigationBarHeight(getApplicationContext());
                }
            }
            cachedHeight = height;
            return height;
        }

        public final int getScreenWidth() {
            // cachedHeight is read here only to test the same cache condition as getScreenHeight;
            // on a hit the method returns cachedWidth, for example 1080 for a cached 2340 by 1080
            // pair.
            int width = cachedHeight;
            if (width > 100 && cachedWidth > 100 && cachedHeight > cachedWidth) return cachedWidth;
            SharedPreferences prefs = getPrefsHelper().prefs;
            int prefScreenWidth = 0;
            if (prefs != null) prefScreenWidth = prefs.getInt("PRE_SCREEN_WIDTH", 0);
            if (prefScreenWidth >= 100) width = prefScreenWidth;
            else width = SelleDorService.this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            cachedWidth = width;
            return width;
        }

        /**
         * Fetches AppPrefs once and keeps it for the engine's lifetime.
         */
        public final AppPrefs getPrefsHelper() {
            if (prefsHelper == null) prefsHelper = AppPrefs.getInstance(getApplicationContext());
            return prefsHelper;
        }

        private SelleDorService getService() {
            return SelleDorService.this;
        }

        public final SelleDorService getOuterService() {
            return SelleDorService.this;
        }

        /**
         * Returns extras unchanged for every action.
         */
        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            String COMMAND_TAP = "android.wallpaper.tap";
            if (COMMAND_TAP.equals(action)) {

            }
            return extras;
        }
    }

    /**
     * Kept on the service rather than on an engine, so preview and installed engines share the
     * in-progress flag.
     */
    public boolean isChanging = false;
    /**
     * Last wallpaper change time in milliseconds, where 0 means unknown; onVisibilityChanged
     * reloads it from preferences while it is 0.
     */
    public long lastChangeTime = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}

/*
 * Shows one wallpaper full screen and lets the user download it, set it as a wallpaper in one of
 * several modes, open similar wallpapers, or mark it as a favorite. A download or set request
 * starts in startDownload, which either reuses the file already saved under getWallpaperFile or
 * hands over to a Dexter permission check and its listener. DownloadTask streams the image to disk
 * while updating loadingDialog, then records the download and calls showDownloadResult, which
 * opens the bottom sheet of set modes or shows a toast or ad dialog. A chosen mode comes back
 * through applyWallpaper, where Glide loads a screen-sized bitmap whose listener passes it to
 * applyBitmap, and applyBitmap sets it on a background thread. Dialogs, activityRef, wallpaper and
 * the static counters on AndroWallyApplication are the state these steps share.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.karumi.dexter.Dexter;
import com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds.CustomAppOpenManager;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;

import app.settings.SettingsResetListener;
import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.Analytics;
import app.analytics.AppPrefs;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.request.DefaultResponseParser;
import app.api.request.ModelBaseParser;
import app.cache.FavoriteDbHelper;
import app.listeners.HomeScreenClickListener;
import app.listeners.LockScreenClickListener;
import app.listeners.HomeAndLockScreenClickListener;
import app.listeners.SystemDefaultClickListener;
import app.listeners.SaveToGalleryClickListener;
import app.listeners.WallpaperDetailsAdCallback;
import app.listeners.WallpaperGlideListener;
import app.listeners.WallpaperPermissionListener;
import app.listeners.WallpaperDetailsNoOpCallback;
import app.listeners.WallpaperSetRunnable;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.BaseAnimatorListener;
import app.util.HideViewAnimatorListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * Fields are public, and the static helpers take the instance as a parameter, so the listener
 * objects built here, which receive the activity, can reach its dialogs and wallpaper.
 */
public class WallpaperDetails extends AppCompatActivity {
    /**
     * Spinner shown while a wallpaper is being set. applyWallpaper creates a new one for each
     * apply, and dismissApplyDialog clears it.
     */
    public KProgressHUD applyDialog;
    public ImageView previewImage;
    public ImageView setWallButton;
    public WallPaper wallpaper;
    /**
     * Determinate bar from 0 to 100 that holds download progress. It is created once in onCreate,
     * so startDownload and DownloadTask must not run before that.
     */
    public KProgressHUD loadingDialog;
    /**
     * Set in onCreate. Dialog code checks that it still holds an activity that is not finishing
     * before it shows or dismisses anything.
     */
    public WeakReference<Activity> activityRef;
    public View downloadButton;
    public FloatingActionButton expandButton;
    public FloatingActionButton similarButton;
    /**
     * cancelDownloadTask cancels this task and clears the field when the user leaves the screen.
     */
    public DownloadTask downloadTask;
    /**
     * True while the floating menu is open. It is boxed and read through auto-unboxing, so it must
     * never be set to null.
     */
    public Boolean expanded = Boolean.FALSE;
    /**
     * applyWallpaper compares modes by value: 1 to 3 load and set the image, 4 offers the file to
     * the system's "set as" choice, and 5 only shows a gallery toast, so the values must stay distinct.
     */
    public int modeHome = 1;
    public int modeLock = 2;
    public int modeHomeAndLock = 3;
    public int modeSystemDefault = 4;
    public int modeGallery = 5;

    /**
     * Resets the progress bar and then chooses a path. If the target file exists, the result is
     * shown at once with alreadyDownloaded true, and no permission check or network call happens.
     * Otherwise the permission listener continues the flow with the full webp path and the apply
     * flag.
     */
    public static void startDownload(WallpaperDetails wallpaperDetails, boolean applyAfterDownload) {
        wallpaperDetails.loadingDialog.setProgress(0);
        String imgPathFullWebp = wallpaperDetails.wallpaper.getImgPathFullWebp();
        File wallpaperFile = wallpaperDetails.getWallpaperFile();
        // The file name depends only on the image id, so an earlier download of the same wallpaper
        // is reused as a cache.
        if (wallpaperFile.exists()) {
            wallpaperDetails.showDownloadResult(true, applyAfterDownload, wallpaperFile.getAbsolutePath());
            return;
        }
        // Android 13 (API 33) and later use the media read permissions. Older versions ask for
        // external storage read and write.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
                : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};

        WallpaperPermissionListener wallpaperPermissionListener =
                new WallpaperPermissionListener(wallpaperDetails, imgPathFullWebp, applyAfterDownload);
        // check() returns right away, and everything after it happens in
        // WallpaperPermissionListener once the user answers.
        Dexter.withContext(wallpaperDetails).withPermissions(permissions).withListener(wallpaperPermissionListener).check();
    }

    /**
     * Branches on mode. Home, lock and both load a bitmap and set it. System default hands the
     * file to another app. Gallery only reports the result, because the file was already saved by
     * the download.
     */
    public static void applyWallpaper(
            WallpaperDetails wallpaperDetails,
            String imagePath,
            int mode,
            boolean alreadySaved
    ) {
        if (mode == wallpaperDetails.modeHome ||
                mode == wallpaperDetails.modeLock ||
                mode == wallpaperDetails.modeHomeAndLock) {
            // If the activity is gone or finishing, no spinner is shown, but the bitmap load below
            // still runs.
            if (!(wallpaperDetails.activityRef == null
                    || wallpaperDetails.activityRef.get() == null
                    || wallpaperDetails.activityRef.get().isFinishing())) {
                Context context = wallpaperDetails.activityRef.get();
                KProgressHUD dialog = new KProgressHUD(context);
                dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                dialog.setCancellable(false);
                dialog.setLabel("Applying Wallpaper...");
                wallpaperDetails.applyDialog = dialog;
                dialog.show();
            }
            // Starts with plain options. The exact target size is applied only when a portrait
            // screen size can be measured.
            RequestOptions requestOptions = new RequestOptions();
            if (AndroWallyApplication.instance != null) {
                DisplayMetrics displayMetrics = wallpaperDetails.getApplicationContext()
                                                                .getResources()
                                                                .getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;

                int realScreenHeight = AppUtils.getRealScreenHeight(wallpaperDetails);
                if (realScreenHeight <= 0) {
                    // Fall back to the display height plus the navigation bar
                    int heightPixels = displayMetrics.heightPixels;
                    realScreenHeight = AppUtils.getNavigationBarHeight(wallpaperDetails.getApplicationContext()) + heightPixels;
                }
                // Example: 1080 wide and 2400 high gives override(1080, 2400), and centerCrop then
                // fills that size and crops the overflow. If the width is not smaller than the
                // height, no override is applied and Glide sizes the bitmap itself.
                if (screenWidth > 0 && realScreenHeight > 0 && realScreenHeight > screenWidth) {
                    requestOptions = new RequestOptions().override(screenWidth, realScreenHeight);
                }
            }
            // The set type saved here is the home constant for all three modes.
            AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeHome);
            RequestBuilder<Bitmap> request = Glide.with(wallpaperDetails).asBitmap().load(imagePath);
            request = request.apply(requestOptions.centerCrop());
            // The listener receives the loaded bitmap or the failure, and carries mode and
            // alreadySaved on to the set step.
            request = request.listener(new WallpaperGlideListener(wallpaperDetails, mode, alreadySaved));
            // submit() loads without a target view, so the bitmap only reaches the listener.
            request.submit();
        } else if (mode == wallpaperDetails.modeSystemDefault) {
            // The system's own "set as" choice reads the downloaded file through the app's FileProvider.
            Uri uri = FileProvider.getUriForFile(wallpaperDetails, wallpaperDetails.getPackageName() + ".provider", new File(imagePath));
            // ACTION_ATTACH_DATA with a read grant lets the app the user picks open the content
            // URI. The authority must match the FileProvider declared for this package, or
            // getUriForFile throws.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            wallpaperDetails.startActivity(Intent.createChooser(intent, "Set as"));
        } else if (mode == wallpaperDetails.modeGallery) {
            // Nothing is written here. The download has already put the file in the folder, so
            // only the wording depends on alreadySaved.
            String message = alreadySaved ? "Wallpaper already saved in Gallery" : "Wallpaper saved successfully.";
            AppUtils.showShortToast(wallpaperDetails, message);
        }
    }

    /**
     * Static entry point for the listener classes, which hold the activity instance.
     */
    public static void dismissApplyDialogFor(WallpaperDetails wallpaperDetails) {
        wallpaperDetails.dismissApplyDialog();
    }

    /**
     * Forwards the bitmap and mode to applyBitmap, which validates the bitmap and starts the set
     * thread.
     */
    public static void applyWallpaperBitmap(
            WallpaperDetails wallpaperDetails,
            Bitmap bitmap,
            int mode, boolean alreadySaved
    ) {
        wallpaperDetails.applyBitmap(bitmap, mode);
    }

    /**
     * Shows a menu button: it rises from one height below its place and fades in over 200 ms.
     */
    public static void showIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        // Before layout, getHeight() is 0, so the button only fades in without rising.
        view.setTranslationY(view.getHeight());
        view.animate()
            .setDuration(200)
            .translationY(0.0f)
            .setListener(new BaseAnimatorListener())
            .alpha(1.0f);
    }

    /**
     * Hides a menu button: it sinks by its height and fades out over 200 ms, then is set GONE.
     */
    public static void showOut(View view) {
        // Resets to the fully shown state first, so the hide animation starts from the same place
        // even if the view was GONE.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);
        view.setTranslationY(0.0f);
        view.animate()
            .setDuration(200)
            .translationY(view.getHeight())
            .setListener(new HideViewAnimatorListener(view))
            .alpha(0.0f);
    }

    /**
     * Adds the current image id to the stored download list, then sends the stored activity lists
     * to the server. Ids are kept quoted and comma separated, for example "" becomes "'42'" and
     * then "'42','57'". The quotes make the contains check match whole ids, so '4' does not match
     * inside '42', and repeated downloads do not add duplicates.
     */
    public static void recordUserClick(WallpaperDetails wallpaperDetails) {
        AppPrefs appPrefs = AppPrefs.getInstance(wallpaperDetails.getApplicationContext());
        String downloadCount = appPrefs.getDownloadCount();
        if (downloadCount.equalsIgnoreCase("")) {
            appPrefs.setDownloadCount("'" + wallpaperDetails.wallpaper.getImgId() + "'");
        } else if (!appPrefs.getDownloadCount()
                            .contains("'" + wallpaperDetails.wallpaper.getImgId() + "'"))
            appPrefs.setDownloadCount(appPrefs.getDownloadCount() + ",'" + wallpaperDetails.wallpaper.getImgId() + "'");
        AndroWallyApplication application = AndroWallyApplication.instance;
        if (application != null) {
            // The logged value is the count after the increment, and the field is then set back to
            // 0.
            application.pendingAdCount += 1;
            Log.i(
                    "needToShowAd",
                    "incrementUserClickCounter1:" + application.pendingAdCount
            );
            application.pendingAdCount = 0;
            AndroWallyApplication currentApplication = AndroWallyApplication.instance;
            AppPrefs userPrefs = AppPrefs.getInstance(currentApplication.getApplicationContext());
            // The report is sent only when the download list is not empty.
            if (!AppUtils.isEmptyOrNull(userPrefs.getDownloadCount())) {
                WallpaperApi api = WallpaperApi.getInstance(currentApplication.getApplicationContext());
                SharedPreferences prefs = userPrefs.prefs;
                // The user id is null if there are no prefs or no "u_id" entry. HashMap stores
                // null values, so the parameter is still sent as null.
                String userId = prefs != null ? prefs.getString("u_id", null) : null;
                String catViewCount = userPrefs.getCatViewCount();
                String viewIds = userPrefs.prefs.getString(userPrefs.viewCountKey, "");
                String favoriteIds = userPrefs.prefs.getString(userPrefs.likeCountKey, "");
                String deletedFavoriteIds = userPrefs.prefs.getString(userPrefs.unlikeCountKey, "");
                String downloadIds = userPrefs.getDownloadCount();

                SettingsResetListener callback = new SettingsResetListener(currentApplication, userPrefs);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("download_ids", downloadIds);
                params.put("img_view_ids", viewIds);
                params.put("favorite_ids", favoriteIds);
                params.put("del_fav_ids", deletedFavoriteIds);
                params.put("cat_view_ids", catViewCount);
                ModelBaseParser response = new ModelBaseParser(api.context, callback);
                ApiRequester request = new ApiRequester(response.context, response);
                Context requestContext = response.context;
                String sendDataUrl = null;
                AndroWallyApplication app = AndroWallyApplication.instance;
                if (app != null) {
                    SharedPreferences appSharedPrefs = AppPrefs.getInstance(app).prefs;
                    if (appSharedPrefs != null) {
                        sendDataUrl = appSharedPrefs.getString("URL_SEND_DATA", null);
                    }
                    // A server URL stored under "URL_SEND_DATA" is used only if it is non-empty
                    // and contains "http". Otherwise the built-in endpoint is used.
                    if (AppUtils.isEmptyOrNull(sendDataUrl)
                            || !sendDataUrl.contains("http")) {
                        sendDataUrl = "https://wallpapers.example/wallpaper/api/v1/send_user_data.php";
                    }
                } else {
                    sendDataUrl = "https://wallpapers.example/wallpaper/api/v1/send_user_data.php";
                }
                String applyBaseUrl = WallpaperApi.applyBaseUrl(requestContext, sendDataUrl);

                request.extraParams = params;
                // Request code 100009 marks this report. The favorite call in onCreate uses
                // 100010.
                request.send(applyBaseUrl, 100009, response);
            }
        }
    }

    /**
     * Acts only on a task that exists and is not already cancelled. cancel(true) interrupts a
     * running doInBackground, and a cancelled AsyncTask never reaches onPostExecute. Errors during
     * cancel are ignored.
     */
    public final void cancelDownloadTask() {
        AsyncTask asyncTask = this.downloadTask;
        if (!(asyncTask == null || asyncTask.isCancelled())) {
            try {
                this.downloadTask.cancel(true);
                this.downloadTask = null;
            } catch (Exception | Error ignored) {
            }
        }
    }


    /**
     * Dismisses only when the activity is alive and the dialog is showing. In every other case the
     * field keeps its value.
     */
    public final void dismissApplyDialog() {
        if (!(this.activityRef == null ||
                this.activityRef.get() == null ||
                this.activityRef.get()
                           .isFinishing())) {
            KProgressHUD dialog = this.applyDialog;
            if (!(dialog == null ||
                    !dialog.isShowing())) {
                this.applyDialog.dismiss();
                this.applyDialog = null;
            }
        }
    }

    /**
     * Same folder and "<imgId>.png" name for every call with the same wallpaper. startDownload
     * relies on this for its exists check, and the name ends in .png whatever the source format.
     */
    public final File getWallpaperFile() {
        return new File(
                AppUtils.getDefaultFolderPath(),
                this.wallpaper.getImgId() + ".png"
        );
    }

    /**
     * Errors are ignored. It is called from onCreate, onResume and showDownloadResult, so the
     * flags are applied again after dialogs or after returning to the screen.
     */
    public final void hideSystemUi() {
        try {
            getWindow().getDecorView()
                        .setSystemUiVisibility(5380);
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * A null or empty bitmap ends the apply here: the spinner is dismissed and an error toast is
     * shown. A valid bitmap is set on a new thread, which keeps that work off the main thread.
     */
    public final void applyBitmap(Bitmap bitmap, int mode) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            dismissApplyDialog();
            AppUtils.showShortToast(this, "Error in setting up wallpaper. Please try again later");
            return;
        }
        new Thread(new WallpaperSetRunnable(this, mode, bitmap)).start();
    }

    /**
     * The favorite check uses the thumbnail webp path. A favorite shows the selected icon and
     * cannot be clicked, so it cannot be added twice. The out-source check comes last and
     * overrides both states by hiding and disabling the icon.
     */
    public final void updateFavoriteIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.ivFavorite);
        if (AndroWallyApplication.isFavorite(this, wallpaper.getImgPathThumbnailWebp())) {
            imageView.setImageResource(R.mipmap.ic_fav_selected);
            imageView.setClickable(false);
        } else {
            imageView.setImageResource(R.mipmap.ic_fav_normal);
            imageView.setClickable(true);
        }
        if (wallpaper.isFromOutSource()) {
            imageView.setVisibility(View.INVISIBLE);
            imageView.setClickable(false);
            imageView.setEnabled(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Cancels the download before leaving, so a finished download does not report to a closed
        // screen.
        cancelDownloadTask();
        super.onBackPressed();
    }

    /**
     * Precondition: the intent must carry a serialized WallPaper under "imagepkg". If it does not,
     * wallpaper stays null and the next line throws NullPointerException.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.set_img);
        previewImage = (ImageView) findViewById(R.id.setimgview);
        downloadButton = (ImageView) findViewById(R.id.fabDownload);
        expandButton = (FloatingActionButton) findViewById(R.id.fabAdd);
        similarButton = (FloatingActionButton) findViewById(R.id.fabSimilar);
        setWallButton = (ImageView) findViewById(R.id.setwall);
        setWallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload(WallpaperDetails.this, true);
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.wallpaper = (WallPaper) extras.getSerializable("imagepkg");
        }
        String imgPathFullWebp = this.wallpaper.getImgPathFullWebp();
        this.wallpaper.getImgPathFull();
        ImageView imageView = this.previewImage;

        // The preview URL passes through AppConfig.replaceDomain and loads with a 60 second
        // timeout and a cross-fade.
        String replaceDomain = AppConfig.replaceDomain(this, imgPathFullWebp);
        RequestBuilder<Drawable> loadRequest = Glide.with(this).load(replaceDomain);
        loadRequest = loadRequest.apply(new RequestOptions().timeout(60000));
        loadRequest = loadRequest.transition(DrawableTransitionOptions.withCrossFade());
        loadRequest.into(imageView);
        final String catId = this.wallpaper.getCatId();
        // For category id "-10000" the similar button stays hidden. The expand handler repeats the
        // check, so opening the menu never reveals it.
        if ("-10000".equals(catId)) {
            similarButton.setVisibility(View.GONE);
        }

        // One Category object is shared by all clicks. Its name and id are set again before each
        // launch.
        final Category category = new Category();
        similarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setCatName("Similar Wallpapers");
                category.setCatId(WallpaperDetails.this.wallpaper.getCatId());
                Intent intent = new Intent(WallpaperDetails.this, CategoryDetailsActivity.class);
                // Stock wallpapers open StockCategoryDetailsActivity instead of
                // CategoryDetailsActivity.
                if (WallpaperDetails.this.wallpaper.isFromStock()) {
                    intent = new Intent(WallpaperDetails.this, StockCategoryDetailsActivity.class);
                }
                intent.putExtra("cat", category);
                WallpaperDetails.this.startActivity(intent);
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button turns to 135 degrees when the menu opens and back to 0 when it
                // closes.
                boolean expanding = !WallpaperDetails.this.expanded;
                view.animate()
                    .setDuration(200)
                    .setListener(new BaseAnimatorListener())
                    .rotation(expanding ? 135.0f : 0.0f);
                WallpaperDetails.this.expanded = expanding;
                if (WallpaperDetails.this.expanded) {
                    showIn(WallpaperDetails.this.setWallButton);
                    if ("-10000".equals(catId)) {
                        WallpaperDetails.this.similarButton.setVisibility(View.GONE);
                    } else {
                        showIn(WallpaperDetails.this.similarButton);
                    }
                } else {
                    showOut(WallpaperDetails.this.setWallButton);
                    if ("-10000".equals(catId)) {
                        WallpaperDetails.this.similarButton.setVisibility(View.GONE);
                    } else {
                        showOut(WallpaperDetails.this.similarButton);
                    }
                }
            }
        });
        // Start with the secondary buttons hidden below their position
        View setWallView = this.setWallButton;
        // The buttons are GONE with alpha 0 here, so showIn starts them from the hidden state on
        // the first open.
        setWallView.setVisibility(View.GONE);
        setWallView.setTranslationY(setWallView.getHeight());
        setWallView.setAlpha(0.0f);
        View similarView = this.similarButton;
        similarView.setVisibility(View.GONE);
        similarView.setTranslationY(similarView.getHeight());
        similarView.setAlpha(0.0f);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload(WallpaperDetails.this, false);
            }
        });
        // Must be set before the loading dialog is built below, and before any dialog code checks
        // it.
        this.activityRef = new WeakReference<>(this);
        if (this.activityRef.get() != null) {
            Context context = this.activityRef.get();

            // Its maximum of 100 matches the percentage values that DownloadTask publishes.
            KProgressHUD dialog = new KProgressHUD(context);
            dialog.setStyle(KProgressHUD.Style.BAR_DETERMINATE);
            dialog.setLabel("Please wait");
            dialog.setMaxProgress(100);
            this.loadingDialog = dialog;
        }
        hideSystemUi();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android 9 and later, short-edges cutout mode lets the preview extend into the
                // display cutout. Failures are ignored.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } catch (Exception ignored) {
        }
        AndroWallyApplication.incrementRatingCounter();
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperDetails.this.onBackPressed();
            }
        });
        updateFavoriteIcon();

        findViewById(R.id.ivFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only for a wallpaper that is not yet a favorite. Otherwise the click does
                // nothing.
                if (!AndroWallyApplication.isFavorite(WallpaperDetails.this, WallpaperDetails.this.wallpaper.getImgPathThumbnailWebp())) {
                    try {
                        // A database failure is ignored, so the prefs and server updates below
                        // still run.
                        new FavoriteDbHelper(WallpaperDetails.this.getApplicationContext()).addFavorite(WallpaperDetails.this.wallpaper);
                    } catch (Exception | Error ignored) {
                    }

                    // Records the category in the category list, using the same quoted, comma
                    // separated format and duplicate check as the download list.
                    String catId = WallpaperDetails.this.wallpaper.getCatId();
                    AppPrefs catPrefs = AppPrefs.getInstance(WallpaperDetails.this);
                    String catViewCount = catPrefs.getCatViewCount();
                    if (catViewCount.equalsIgnoreCase("")) {
                        catPrefs.setCatViewCount("'" + catId + "'");
                    } else if (!catPrefs.getCatViewCount()
                                        .contains("'" + catId + "'"))
                        catPrefs.setCatViewCount(catPrefs.getCatViewCount() + ",'" + catId + "'");
                    WallPaper wallPaper = WallpaperDetails.this.wallpaper;
                    AppPrefs favoritePrefs = AppPrefs.getInstance(WallpaperDetails.this);
                    SharedPreferences favoriteSharedPrefs = favoritePrefs.prefs;
                    String favoriteIds = favoriteSharedPrefs != null
                            ? favoriteSharedPrefs.getString("favorite_img_ids", null)
                            : null;
                    // A missing "favorite_img_ids" value counts as empty and starts a new list.
                    if (favoriteIds == null || favoriteIds.equalsIgnoreCase("")) {
                        favoritePrefs.putString("favorite_img_ids", "'" + wallPaper.getImgId() + "'");
                    } else if (!favoriteIds.contains("'" + wallPaper.getImgId() + "'"))
                        favoritePrefs.putString("favorite_img_ids", favoriteIds + ",'" + wallPaper.getImgId() + "'");
                    // Refreshes the icon after the insert, so it shows as selected and stops
                    // taking clicks.
                    WallpaperDetails.this.updateFavoriteIcon();
                    AppPrefs userPrefs = AppPrefs.getInstance(WallpaperDetails.this);
                    WallpaperApi api = WallpaperApi.getInstance(WallpaperDetails.this.getApplicationContext());

                    SharedPreferences userSharedPrefs = userPrefs.prefs;
                    String userId = userSharedPrefs != null ? userSharedPrefs.getString("u_id", null) : null;
                    String imgId = wallpaper.getImgId();
                    String wallpaperCatId = wallpaper.getCatId();
                    String imgPathFullWebp = wallpaper.getImgPathFullWebp();
                    String imgPathThumbnailWebp = wallpaper.getImgPathThumbnailWebp();
                    // The callback ignores the server response, so a failed favorite request
                    // leaves the local favorite in place.
                    WallpaperDetailsNoOpCallback callback = new WallpaperDetailsNoOpCallback(WallpaperDetails.this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_id", userId);
                    params.put("type", "");
                    params.put("img_id", imgId);
                    params.put("value", "1");
                    params.put("img_thump_path", imgPathThumbnailWebp);
                    params.put("cat_id", wallpaperCatId);
                    params.put("img_full_path", imgPathFullWebp);
                    DefaultResponseParser response = new DefaultResponseParser(api.context, callback);
                    ApiRequester request = new ApiRequester(response.context, response);
                    Context requestContext = response.context;
                    String favoriteUrl = null;
                    AndroWallyApplication app = AndroWallyApplication.instance;
                    if (app != null) {
                        SharedPreferences appSharedPrefs = AppPrefs.getInstance(app).prefs;
                        if (appSharedPrefs != null) {
                            favoriteUrl = appSharedPrefs.getString("URL_SET_FAVORITE", null);
                        }
                        // Same fallback rule as the download report, using the URL stored under
                        // "URL_SET_FAVORITE".
                        if (AppUtils.isEmptyOrNull(favoriteUrl) || !favoriteUrl.contains("http")) {
                            favoriteUrl = "https://wallpapers.example/wallpaper/api/v1/set_favorite.php";
                        }
                    } else {
                        favoriteUrl = "https://wallpapers.example/wallpaper/api/v1/set_favorite.php";
                    }
                    String applyBaseUrl = WallpaperApi.applyBaseUrl(requestContext, favoriteUrl);

                    request.extraParams = params;
                    request.send(applyBaseUrl, 100010, response);
                }
            }
        });
    }


    @Override
    public void onPause() {
        // isScreenPaused is false only while this screen is in the foreground: onResume clears
        // it and onPause sets it.
        AndroWallyApplication.isScreenPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the system UI flags again, since they can be cleared while the screen is away.
        AndroWallyApplication.isScreenPaused = false;
        hideSystemUi();
    }

    /**
     * Dismisses the loading bar, then takes one of three branches. applyAfterDownload shows the
     * mode sheet, even for a file that was already there. An existing file only gets a toast. A
     * new download may trigger the ad dialog.
     */
    public final void showDownloadResult(boolean alreadyDownloaded, boolean applyAfterDownload, String filePath) {
        hideSystemUi();
        KProgressHUD dialog = this.loadingDialog;
        if (!(dialog == null || !dialog.isShowing())) {
            this.loadingDialog.dismiss();
        }

        if (applyAfterDownload) {
            AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeHome);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.SheetDialog1);

            bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet);
            LinearLayout homeScreenLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.llHomeScreen);
            LinearLayout lockScreenLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.llLockScreen);
            LinearLayout homeAndLockScreenLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.llHomeAndLockScreen);
            LinearLayout systemDefaultLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.llSystemDefault);
            LinearLayout saveToGalleryLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.llSaveToGallery);

            homeScreenLayout.setOnClickListener(new HomeScreenClickListener(this, bottomSheetDialog, filePath));
            lockScreenLayout.setOnClickListener(new LockScreenClickListener(this, bottomSheetDialog, filePath));
            homeAndLockScreenLayout.setOnClickListener(new HomeAndLockScreenClickListener(this, bottomSheetDialog, filePath));
            systemDefaultLayout.setOnClickListener(new SystemDefaultClickListener(this, bottomSheetDialog, filePath));
            saveToGalleryLayout.setOnClickListener(new SaveToGalleryClickListener(this, bottomSheetDialog, filePath));
            // The separate home and lock rows appear only on Android 7.0 (API 24) and later. Older
            // versions see only the combined, system default and gallery rows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                homeScreenLayout.setVisibility(View.VISIBLE);
                lockScreenLayout.setVisibility(View.VISIBLE);
            } else {
                homeScreenLayout.setVisibility(View.GONE);
                lockScreenLayout.setVisibility(View.GONE);
            }
            bottomSheetDialog.show();
        } else if (alreadyDownloaded) {
            Toast.makeText(this, "Already Downloaded at \n " + filePath, Toast.LENGTH_SHORT)
                 .show();
        } else {
            AppPrefs appPrefs = AppPrefs.getInstance(this);
            String downloadAdEnable = null;
            if (appPrefs.prefs != null) {
                downloadAdEnable = appPrefs.prefs.getString("download_ad_enable", null);
            }
            // Defaults to 3. A missing "download_ad_freq_count" makes parseInt throw, and the
            // catch keeps the default. A stored "5" gives 5.
            int adFrequency = 3;
            try {
                SharedPreferences prefs = appPrefs.prefs;
                adFrequency = Integer.parseInt(prefs != null ? prefs.getString("download_ad_freq_count", null) : null);
            } catch (Exception ignored) {
            }
            Analytics.logEvent("Detail_Page", "DownloadWall", "Downloaded");
            boolean isAdLoaded = InterstitialAdsHelper.getInstance(this)
                                                      .isAdLoaded();
            // The ad dialog needs the "1" switch, a click counter of 0 and a loaded ad. It sets
            // avoidAds and raises the counter to 1, so the next download takes the else branch.
            if (!AppUtils.isEmptyOrNull(downloadAdEnable) && downloadAdEnable.equals("1") && AndroWallyApplication.userClickCount == 0 && isAdLoaded) {
                CustomAppOpenManager.avoidAds = true;
                AppUtils.showConfirmDialog(this.activityRef.get(), "Info", "Download Finished \n " + filePath, false, new WallpaperDetailsAdCallback(this));

                AndroWallyApplication.userClickCount++;
            } else {
                // With a frequency of 3 and an ad always loaded, the counter goes through 0 (ad),
                // 1, 2, 3, and then resets to 0 at the next download. Ads therefore appear on
                // downloads 1, 5, 9 and so on. The counter only grows while an ad is loaded.
                int userClickCount = AndroWallyApplication.userClickCount;
                if (userClickCount >= adFrequency) {
                    AndroWallyApplication.userClickCount = 0;
                } else if (isAdLoaded) {
                    AndroWallyApplication.userClickCount = userClickCount + 1;
                }
                Toast.makeText(this, "Download Finished \n " + filePath, Toast.LENGTH_SHORT)
                     .show();
            }
        }
    }

    /**
     * Streams url into filePath on a background thread and publishes a whole percent as a string
     * after each chunk. showSheet is passed to showDownloadResult to choose between the mode sheet
     * and the download messages.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        public File outputFile;
        public String filePath;
        public String url;
        public boolean showSheet;

        public DownloadTask(String filePath, String url, boolean showSheet) {
            this.filePath = filePath;
            this.url = url;
            this.showSheet = showSheet;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // Errors from the dialog are printed and ignored, so the download still starts.
                loadingDialog.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(String... params) {
            String downloadUrl = this.url;
            Log.i("Info: path", downloadUrl);

            Uri.parse(downloadUrl);
            try {
                URL connectionUrl = new URL(downloadUrl);
                URLConnection openConnection = connectionUrl.openConnection();
                openConnection.connect();
                // The length is -1 when the server does not send it. The progress code below
                // handles that case.
                int contentLength = openConnection.getContentLength();
                File file = new File(this.filePath);
                this.outputFile = file;
                // outputFile is set before any data is copied, so the catch block can remove a
                // partial file.
                file.createNewFile();
                Log.e("file_path_new : ", "" + this.outputFile.getAbsolutePath());
                try (OutputStream fileOutputStream = new FileOutputStream(this.outputFile);
                     InputStream openStream = new BufferedInputStream(connectionUrl.openStream(), 8192)) {
                    // Copies 1 KB chunks from an 8 KB buffered stream. try-with-resources closes
                    // both streams, even when an error occurs.
                    byte[] buffer = new byte[1024];
                    int total = 0;
                    while (true) {
                        int read = openStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        total += read;
                        fileOutputStream.write(buffer, 0, read);
                        // Percent of contentLength read so far; e.g. 524288 of 2097152 bytes gives 25.
                        // An unknown length (-1) shows 0.
                        int progress = contentLength > 0 ? (total * 100) / contentLength : 0;
                        publishProgress("" + progress);
                        Log.i("Info", "Progress: " + Integer.toString(progress));
                    }
                }

                Log.i("Info", "file_length: " + Integer.toString(contentLength));
                // Success and failure both return null. onPostExecute decides the outcome from
                // whether outputFile exists.
                return null;
            } catch (Exception exception) {
                exception.printStackTrace();
                // Deletes a partial file so that the exists check in startDownload does not later
                // treat it as a finished download.
                File file = this.outputFile;
                if (file != null && file.exists()) {
                    this.outputFile.delete();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            try {
                // Turns the published string back into an int for the bar.
                loadingDialog.setProgress(Integer.parseInt(values[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String result) {
            // Nothing happens for a finishing activity. A null or missing file means the download
            // failed, so the bar is dismissed and an error toast is shown.
            if (!WallpaperDetails.this.isFinishing()) {
                File file = this.outputFile;
                if (file == null || !file.exists()) {
                    loadingDialog.dismiss();
                    AppUtils.showShortToast(WallpaperDetails.this, "Error in downloading wallpaper. Please try again later.");
                    return;
                }
                // Records the download only after it succeeds, then reports it as new with
                // alreadyDownloaded false.
                recordUserClick(WallpaperDetails.this);
                WallpaperDetails.this.showDownloadResult(false, this.showSheet, this.outputFile.getAbsolutePath());
            }
        }
    }
}

/*
 * Runs the app's main screen: a seven-page ViewPager of wallpaper and category fragments, plus the
 * side drawer, search bar, gallery button, update prompt, ad setup, notification-permission
 * request and deep-link opening. onCreate reuses fragments the FragmentManager restored or creates
 * new ones, then adds them to a TabPagerAdapter in a fixed order. loadTabContent(position) follows
 * that order (0 Trending through 6 AutoChanger) to start each page's load lazily. Static fields
 * hold shared state: instance, the forced-update fields that onResume uses to re-show the dialog,
 * and the tab fragments' cached models that back press clears.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.karumi.dexter.Dexter;
import com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds.CustomAppOpenManager;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Services.SelleDorService;
import com.lanralor.apps.wallpapers.Services.VideoWallpaperService;

import app.analytics.AppPrefs;
import app.ads.interstitial.InterstitialAdsHelper;
import ads.admob.nativeads.NativeAdsManager;
import app.listeners.AdBannerActivity;
import app.listeners.TextViewUpdater;
import app.listeners.AppDiskCacheClearer;
import app.listeners.ReviewSuccessListener;
import app.listeners.ReviewFailureListener;
import app.listeners.MainPageChangeListener;
import app.listeners.PermissionsListener;
import app.listeners.MainMenuClickTask;
import app.listeners.MainViewShowListener;
import app.listeners.MainViewHideListener;
import app.listeners.UpdateNowClickListener;
import app.util.AppUtils;
import app.wallpaper.adapter.TabPagerAdapter;
import app.wallpaper.dialog.WallpaperNotWorkingDialog;
import app.ui.wallpaper.TrendingFragment;
import app.ui.wallpaper.StockCategoryLoadTask;
import app.ui.wallpaper.AutoWallpaperFragment;
import app.ui.wallpaper.AutoCategoryLoadTask;
import app.ui.wallpaper.CategoryWallpapersFragment;
import app.ui.wallpaper.ForuRefreshCallback;
import app.ui.wallpaper.ForuLoadTask;
import app.ui.wallpaper.ForuFragment;
import app.ui.wallpaper.DoubleWallpaperClickListener;
import app.ui.wallpaper.LiveRefreshCallback;
import app.ui.wallpaper.LiveLoadTask;
import app.ui.wallpaper.LiveWallPaperFragment;
import app.ui.wallpaper.StockCategoryFragment;
import app.ui.wallpaper.CategoryWallpapersLoadTask;
import app.ui.wallpaper.ForYouRefreshCallback;
import app.ui.wallpaper.ForYouCacheLoader;
import app.ui.wallpaper.ForYouFragment;

import java.util.List;

import nl.joery.animatedbottombar.AnimatedBottomBar;

/**
 * Extends AdBannerActivity, which supplies loadBanner and the adView field used in refreshBanner.
 * Several helpers receive this activity in their constructors: MainMenuClickTask,
 * MainPageChangeListener, PermissionsListener, TextViewUpdater and the fade listeners.
 */
public class MainActivity extends AdBannerActivity {

    /**
     * Assigned at the start of onCreate and set back to null in onDestroy.
     */
    public static MainActivity instance;
    /**
     * The seven page fragments. onCreate fills them from fragments the FragmentManager already
     * holds, or with new instances. onDestroy calls each one's onDestroy and nulls the field.
     */
    public LiveWallPaperFragment liveFragment;
    public TrendingFragment trendingFragment;
    public CategoryWallpapersFragment categoriesFragment;
    public StockCategoryFragment stockCategoriesFragment;
    public AutoWallpaperFragment autoChangerFragment;
    public ForuFragment popularFragment;
    public ForYouFragment aiFragment;
    public AnimatedBottomBar bottomBar;
    public FloatingActionButton fabCustomButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Forced-update state shared across instances. showUpdateDialog records it only for forced
     * updates. onResume uses it to rebuild the dialog while updateDialog is null, and onDestroy
     * resets all four fields.
     */
    public static boolean forceUpdate = false;
    public static String updateMessage = null;
    public static String updateLink = null;
    /**
     * The dialog last built by showUpdateDialog. It is null again once a button handler or
     * onDestroy clears it.
     */
    public static AlertDialog updateDialog = null;
    public View searchLayout;
    public AppPrefs prefsManager;
    public ObjectAnimator fadeAnimator;
    /**
     * Created on the thread that constructs the activity, which is the main thread, so the drawer
     * actions and deep-link openings posted here run on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * True for two seconds after a first back press on the first page. A second press inside that
     * window leaves the screen.
     */
    public Boolean isBackPressedOnce = false;
    /**
     * Only ever carries exitResetRunnable, which onDestroy removes from it.
     */
    public Handler exitHandler = new Handler();
    /**
     * Length in milliseconds of each fadeIn and fadeOut animation.
     */
    public long animationDuration = 1000L;

    /**
     * Adds an id to the auto-wallpaper id list in prefs, stored as single-quoted entries joined by
     * commas. For example, an empty list plus "42" gives "'42'". Adding "7" then gives "'42','7'",
     * and adding "42" again returns early. Matching on the quoted form keeps "4" from matching
     * inside "'42'". commit() writes the value synchronously before returning.
     */
    public static void appendPrefEntry(Context context, String str) {
        String ids = AppPrefs.getInstance(context).getAutoImgIds();
        if (ids.equalsIgnoreCase("")) {
            String entry = "'" + str + "'";
            AppPrefs appPrefs = AppPrefs.getInstance(context);
            appPrefs.prefs.edit().putString(appPrefs.autoImgIdsKey, entry).commit();
        } else {
            if (AppPrefs.getInstance(context).getAutoImgIds().contains("'" + str + "'")) {
                return;
            }
            String entries = AppPrefs.getInstance(context).getAutoImgIds() + ",'" + str + "'";
            AppPrefs appPrefs = AppPrefs.getInstance(context);
            appPrefs.prefs.edit().putString(appPrefs.autoImgIdsKey, entries).commit();
        }
    }

    /**
     * Shows a WallpaperNotWorkingDialog over the given activity. Its window background is made
     * transparent so only the dialog's own layout is visible, and back dismisses it.
     */
    public static void showTransparentDialog(AppCompatActivity activity) {

        final Dialog wallDialog = new WallpaperNotWorkingDialog(activity);

        wallDialog.setCancelable(true);

        wallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wallDialog.show();


    }

    /**
     * Builds and shows the update dialog. A forced update also stores its flag, message and link
     * in the statics, while an optional one leaves them as they were. Returns the static
     * updateDialog, which is the new dialog when building succeeds.
     */
    public static AlertDialog showUpdateDialog(final Activity activity, boolean needToForceUpdate, String messageText, String redirectionLink) {
        if (needToForceUpdate) {
            forceUpdate = needToForceUpdate;
            updateMessage = messageText;
            updateLink = redirectionLink;
        }

        try {

            // Wraps the activity in the AlertDialogCustom theme so the builder takes its styling
            // from that style.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));

            // Handles Update Now. If the link contains this app's package name, it opens the store
            // listing, trying the market: scheme first and the web page if no app handles it.
            // Otherwise it opens the link itself, then falls back to market: and finally the web
            // page. Any remaining failure is printed and dropped.
            DialogInterface.OnClickListener positiveButtonClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        String appPackageName = activity.getPackageName();
                        if (redirectionLink.contains(appPackageName)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        } else {
                            // Fall back to the store listing when the link cannot be opened
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(redirectionLink));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + appPackageName)));

                                } catch (Exception e1) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + appPackageName)));
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the field after the click matters for a forced update: when the
                    // user comes back, onResume sees updateDialog == null and shows the dialog
                    // again.
                    updateDialog = null;
                }
            };

            builder.setPositiveButton("Update Now", positiveButtonClick);
            // An optional update gets a Later button that only closes the dialog. A forced update
            // gets Cancel, which closes the dialog and also finishes the activity.
            if (!needToForceUpdate)
                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateDialog = null;
                    }
                }); else builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    updateDialog = null;
                    activity.finish();

                }
            });
            updateDialog = builder.create();
            updateDialog.setTitle("App Update Alert");
            updateDialog.setMessage(messageText);

            // A forced dialog cannot be cancelled with back or an outside tap, which leaves only
            // its two buttons.
            updateDialog.setCancelable(!needToForceUpdate);
            // Button colors are set once the dialog is shown, because getButton returns the views
            // created during show. Positive and neutral use colorPrimary, and negative uses
            // light_gray_color.
            updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    AlertDialog alertDialog = (AlertDialog) dialogInterface;
                    Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    Button btnNeutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btnNeutral.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    btnPositive.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    btnNegative.setTextColor(activity.getResources().getColor(R.color.light_gray_color));
                    btnNegative.invalidate();
                    btnNeutral.invalidate();
                    btnPositive.invalidate();
                }
            });

            updateDialog.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return updateDialog;
    }


    /**
     * Closes the left drawer if it is open, then runs the chosen menu action as a
     * MainMenuClickTask 500 ms later on the activity's handler. The task is still posted when
     * finding or closing the drawer throws, because that failure is caught first.
     */
    public static void navigateFromDrawer(final MainActivity activity, final int selectedId) {

        try {
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START))
                drawer.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.postDelayed(new MainMenuClickTask(activity, selectedId), 500L);
    }


    /**
     * Starts the content load for the page at position, using the order of adapter.addFragment in
     * onCreate: 0 Trending, 1 Live, 2 Popular, 3 AI Wallpaper, 4 Categories, 5 StockCategories, 6
     * AutoChanger. Only page 0 shows the gallery button, and every other case hides it. Each case
     * increments the application's click counter. Any other position does nothing.
     */
    public static void loadTabContent(MainActivity activity, int position) {
        switch (position) {
            case 0:
                // The trending page is handed to its own setupContent, without the emptiness and
                // loading guards the other pages use.
                if (activity.trendingFragment != null) {
                    activity.trendingFragment.setupContent();
                }
                activity.fabCustomButton.show();
                AndroWallyApplication.instance.incrementUserClickCounter();
                break;

            case 1: {
                LiveWallPaperFragment liveTab = activity.liveFragment;
                if (liveTab != null) {
                    List<WallPaper> wallpapers = liveTab.wallPapers;
                    // Loads only when the tab has nothing to show (null or empty list, or no
                    // adapter yet), is not already loading, still has its activity, and has a
                    // view. A tab that already holds data is left alone, so revisiting it does not
                    // reload.
                    if ((wallpapers == null || wallpapers.size() == 0 || liveTab.adapter == null) && !liveTab.loading
                            && !liveTab.isActivityUnavailable() && liveTab.getView() != null) {
                        // Looks up the progress bar on first need. The view is known to exist
                        // because of the check above.
                        if (liveTab.progressBar == null) {
                            liveTab.progressBar = (ProgressBar) liveTab.getView().findViewById(R.id.pBar);
                        }
                        // The cache flag (hasSavedState here) is only ever switched on here, never
                        // back off. Once a tab has used the cache, it keeps reading its static model.
                        if (!liveTab.hasSavedState) {
                            Activity host = liveTab.activity;
                            if (host != null && !host.isFinishing()) {
                                try {
                                    Bundle extras = liveTab.activity.getIntent().getExtras();
                                    if (extras != null && extras.containsKey("imagepkg")) {
                                        // Applies when the activity was opened with an "imagepkg"
                                        // extra. A missing "use_cache" counts as "1". Clearing the
                                        // static loadedModel forces a fresh background load
                                        // instead of reusing older data.
                                        String useCacheFlag = extras.getString("use_cache", "1");
                                        if (!AppUtils.isEmptyOrNull(useCacheFlag) && useCacheFlag.equals("1")) {
                                            liveTab.hasSavedState = true;
                                            // The model is nulled right after the flag is set, so
                                            // the visit that sets the flag always takes the
                                            // new-thread branch below. For example, extras holding
                                            // only imagepkg end in LiveLoadTask, while
                                            // use_cache="0" leaves the flag off and the tab loads
                                            // normally.
                                            LiveWallPaperFragment.loadedModel = null;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        IModel cached;
                        // There are three load paths. A cached model already in memory is
                        // delivered synchronously. The cache flag without a model loads on a new
                        // thread.
                        // Otherwise the tab does its normal load.
                        if (liveTab.hasSavedState && (cached = LiveWallPaperFragment.loadedModel) != null) {
                            liveTab.handleResult(100000, cached);
                        } else if (liveTab.hasSavedState) {
                            new Thread(new LiveLoadTask(liveTab)).start();
                        } else {
                            liveTab.loadLiveWallPapers();
                        }
                    }
                    // Runs on every visit while the view exists, even when no load started. The
                    // double-wallpaper button gets a fresh click listener, and a new
                    // LiveRefreshCallback is stored in refreshCallback and passed to
                    // NativeAdsManager.addCallback.
                    if (!liveTab.isActivityUnavailable() && liveTab.getView() != null) {
                        liveTab.getView().findViewById(R.id.ivDoubleWallpaper).setOnClickListener(new DoubleWallpaperClickListener(liveTab));
                        NativeAdsManager.addCallback(liveTab.refreshCallback = new LiveRefreshCallback(liveTab));
                    }
                }
                activity.fabCustomButton.hide();
                AndroWallyApplication.instance.incrementUserClickCounter();
                break;
            }

            case 2: {
                ForuFragment popularTab = activity.popularFragment;
                if (popularTab != null) {
                    List<WallPaper> wallpapers = popularTab.wallpapers;
                    // Same guards and three load paths as the live tab, using this tab's own flag
                    // and ForuFragment.cachedModel.
                    if ((wallpapers == null || wallpapers.size() == 0 || popularTab.adapter == null) && !popularTab.loading
                            && !popularTab.isActivityGone() && popularTab.getView() != null) {
                        if (popularTab.progressBar == null) {
                            popularTab.progressBar = (ProgressBar) popularTab.getView().findViewById(R.id.pBar);
                        }
                        if (!popularTab.hasSavedState) {
                            Activity host = popularTab.activity;
                            if (host != null && !host.isFinishing()) {
                                try {
                                    Bundle extras = popularTab.activity.getIntent().getExtras();
                                    if (extras != null && extras.containsKey("imagepkg")) {
                                        String useCacheFlag = extras.getString("use_cache", "1");
                                        if (!AppUtils.isEmptyOrNull(useCacheFlag) && useCacheFlag.equals("1")) {
                                            popularTab.hasSavedState = true;
                                            ForuFragment.cachedModel = null;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        IModel cached;
                        if (popularTab.hasSavedState && (cached = ForuFragment.cachedModel) != null) {
                            // The in-memory model goes straight to onDataLoaded with the code
                            // 100000.
                            popularTab.onDataLoaded(100000, cached);
                        } else if (popularTab.hasSavedState) {
                            new Thread(new ForuLoadTask(popularTab)).start();
                        } else {
                            popularTab.loadData();
                        }
                    }
                    // Unlike the live tab, the refresh callback here is registered whenever the
                    // fragment exists, with no view or activity check.
                    NativeAdsManager.addCallback(popularTab.refreshCallback = new ForuRefreshCallback(popularTab));
                }
                activity.fabCustomButton.hide();
                AndroWallyApplication.instance.incrementUserClickCounter();
                break;
            }
            case 3: {
                ForYouFragment aiTab = activity.aiFragment;
                if (aiTab != null) {
                    List<WallPaper> wallpapers = aiTab.wallpapers;
                    if ((wallpapers == null || wallpapers.size() == 0 || aiTab.adapter == null) && !aiTab.loading
                            && !aiTab.isActivityGone() && aiTab.getView() != null) {
                        if (aiTab.progressBar == null) {
                            aiTab.progressBar = (ProgressBar) aiTab.getView().findViewById(R.id.pBar);
                        }
                        // The AI tab turns its restored flag on for any imagepkg extra. It never
                        // reads use_cache, so use_cache="0" still selects the cache path here.
                        if (!aiTab.restored) {
                            Activity host = aiTab.activity;
                            if (host != null && !host.isFinishing()) {
                                try {
                                    Bundle extras = aiTab.activity.getIntent().getExtras();
                                    if (extras != null && extras.containsKey("imagepkg")) {
                                        aiTab.restored = true;
                                        ForYouFragment.cachedModel = null;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        IModel cached;
                        if (aiTab.restored && (cached = ForYouFragment.cachedModel) != null) {
                            aiTab.parseAndDeliver(100000, cached);
                        } else if (aiTab.restored) {
                            new Thread(new ForYouCacheLoader(aiTab)).start();
                        } else {
                            aiTab.loadFromNetwork();
                        }
                    }
                    // Registers a new ForYouRefreshCallback on each visit, whether or not a load
                    // started.
                    NativeAdsManager.addCallback(aiTab.refreshCallback = new ForYouRefreshCallback(aiTab));
                }
                activity.fabCustomButton.hide();
                AndroWallyApplication.instance.incrementUserClickCounter();
                break;
            }
            case 4: {
                // Categories page: the same pattern with a category list and the code 100005. No
                // ad refresh callback is registered here.
                CategoryWallpapersFragment categoriesTab = activity.categoriesFragment;
                if (categoriesTab != null) {
                    List<Category> categories = categoriesTab.categories;
                    if ((categories == null || categories.size() == 0 || categoriesTab.adapter == null) && !categoriesTab.loading
                            && !categoriesTab.isActivityGone() && categoriesTab.getView() != null) {
                        if (categoriesTab.progressBar == null) {
                            categoriesTab.progressBar = (ProgressBar) categoriesTab.getView().findViewById(R.id.pBar);
                        }
                        if (!categoriesTab.restoredFromState) {
                            Activity host = categoriesTab.activity;
                            if (host != null && !host.isFinishing()) {
                                try {
                                    Bundle extras = categoriesTab.activity.getIntent().getExtras();
                                    if (extras != null && extras.containsKey("imagepkg")) {
                                        String useCacheFlag = extras.getString("use_cache", "1");
                                        if (!AppUtils.isEmptyOrNull(useCacheFlag) && useCacheFlag.equals("1")) {
                                            categoriesTab.restoredFromState = true;
                                            CategoryWallpapersFragment.cachedModel = null;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        IModel cached;
                        if (categoriesTab.restoredFromState && (cached = CategoryWallpapersFragment.cachedModel) != null) {
                            categoriesTab.onModelLoaded(100005, cached);
                        } else if (categoriesTab.restoredFromState) {
                            new Thread(new CategoryWallpapersLoadTask(categoriesTab)).start();
                        } else {
                            categoriesTab.loadCategories();
                        }
                    }
                }
                activity.fabCustomButton.hide();
                AndroWallyApplication.instance.incrementUserClickCounter();
                break;
            }

            case 5: {
                // Stock categories page: the same pattern, handing the cached categories to
                // handleResult with the code 100006. No ad refresh callback is registered.
                StockCategoryFragment stockTab = activity.stockCategoriesFragment;
                if (stockTab != null) {
                    List<Category> categories = stockTab.categories;
                    if ((categories == null || categories.size() == 0 || stockTab.adapter == null) && !stockTab.loading
                            && !stockTab.isActivityUnavailable() && stockTab.getView() != null) {
                        if (stockTab.progressBar == null) {
                            stockTab.progressBar = (ProgressBar) stockTab.getView().findViewById(R.id.pBar);
                        }
                        if (!stockTab.hasSavedState) {
                            Activity host = stockTab.activity;
                            if (host != null && !host.isFinishing()) {
                                try {
                                    Bundle extras = stockTab.activity.getIntent().getExtras();
                                    if (extras != null && extras.containsKey("imagepkg")) {
                                        String useCacheFlag = extras.getString("use_cache", "1");
                                        if (!AppUtils.isEmptyOrNull(useCacheFlag) && useCacheFlag.equals("1")) {
                                            stockTab.hasSavedState = true;
                                            StockCategoryFragment.cachedCategories = null;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        IModel cached;
                        if (stockTab.hasSavedState && (cached = StockCategoryFragment.cachedCategories) != null) {
                            stockTab.handleResult(100006, cached);
                        } else if (stockTab.hasSavedState) {
                            new Thread(new StockCategoryLoadTask(stockTab)).start();
                        } else {
                            stockTab.loadCategories();
                        }
                    }
                }
                activity.fabCustomButton.hide();
                AndroWallyApplication.instance.incrementUserClickCounter();
                break;
            }

            case 6: {
                AutoWallpaperFragment autoTab = activity.autoChangerFragment;
                if (autoTab != null) {
                    List<Category> categories = autoTab.categories;
                    // The auto-changer page checks only for an empty list and not loading, then
                    // requires a live host activity and a view. The adapter is not part of its
                    // condition.
                    if ((categories == null || categories.size() == 0) && !autoTab.loading) {
                        Activity host = autoTab.activity;
                        if (host != null && !host.isFinishing() && autoTab.getView() != null) {
                            if (autoTab.progressBar == null) {
                                autoTab.progressBar = (ProgressBar) autoTab.getView().findViewById(R.id.pBar);
                            }
                            if (!autoTab.restoredFromState) {
                                Activity hostActivity = autoTab.activity;
                                if (hostActivity != null && !hostActivity.isFinishing()) {
                                    try {
                                        Bundle extras = autoTab.activity.getIntent().getExtras();
                                        if (extras != null && extras.containsKey("imagepkg")) {
                                            String useCacheFlag = extras.getString("use_cache", "1");
                                            if (!AppUtils.isEmptyOrNull(useCacheFlag) && useCacheFlag.equals("1")) {
                                                autoTab.restoredFromState = true;
                                                AutoWallpaperFragment.cachedModel = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            IModel cached;
                            if (autoTab.restoredFromState && (cached = AutoWallpaperFragment.cachedModel) != null) {
                                // Uses the code 100005, the same as the categories page.
                                autoTab.onDataReceived(100005, cached);
                            } else if (autoTab.restoredFromState) {
                                new Thread(new AutoCategoryLoadTask(autoTab)).start();
                            } else {
                                autoTab.loadCategories();
                            }
                        }
                    }
                }
                activity.fabCustomButton.hide();
                AndroWallyApplication.instance.incrementUserClickCounter();
                break;
            }

        }
    }

    /**
     * Fades v from opaque to transparent over animationDuration and attaches a
     * MainViewShowListener holding the activity and view. The new animator replaces fadeAnimator
     * without cancelling the previous one, so onDestroy can reach only the latest.
     */
    public static void fadeOut(MainActivity activity, View v) {
        activity.fadeAnimator = ObjectAnimator.ofFloat(v, "alpha", new float[]{1.0F, 0.0F});
        activity.fadeAnimator.setDuration(activity.animationDuration);
        activity.fadeAnimator.addListener(new MainViewShowListener(activity, v));
        activity.fadeAnimator.start();

    }

    /**
     * The reverse fade, from transparent to opaque, with a MainViewHideListener. Like fadeOut, it
     * overwrites fadeAnimator.
     */
    public static void fadeIn(MainActivity activity, View v) {
        activity.fadeAnimator = ObjectAnimator.ofFloat(v, "alpha", new float[]{0.0F, 1.0F});
        activity.fadeAnimator.setDuration(activity.animationDuration);
        activity.fadeAnimator.addListener(new MainViewHideListener(activity, v));
        activity.fadeAnimator.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setContentView, so anything reading MainActivity.instance during the
        // rest of onCreate sees this activity.
        instance = this;
        setContentView(R.layout.activity_main);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        fabCustomButton = (FloatingActionButton) findViewById(R.id.fabCustomButton);
        prefsManager = AppPrefs.getInstance(this);
        viewPager = findViewById(R.id.viewpager);
        searchLayout = findViewById(R.id.rlSearch);
        bottomBar = findViewById(R.id.bottom_navigation);
        LinearLayout bottomView = (LinearLayout) findViewById(R.id.AdContainer1);
        RelativeLayout adBannerLayout = (RelativeLayout) findViewById(R.id.rlBannerAds);
        // After a recreation, the FragmentManager already holds the page fragments. Matching them
        // by type and reusing them gives the adapter the restored instances rather than new ones.
        // When no fragments exist yet, every field stays null and is created below.
        List<Fragment> createdFragments = getSupportFragmentManager().getFragments();
        if (createdFragments != null) {
            for (int fr = 0; fr < createdFragments.size(); fr++) {
                if (createdFragments.get(fr) instanceof TrendingFragment) {
                    trendingFragment = (TrendingFragment) createdFragments.get(fr);
                } else if (createdFragments.get(fr) instanceof LiveWallPaperFragment) {
                    liveFragment = (LiveWallPaperFragment) createdFragments.get(fr);
                } else if (createdFragments.get(fr) instanceof ForuFragment) {
                    popularFragment = (ForuFragment) createdFragments.get(fr);
                } else if (createdFragments.get(fr) instanceof ForYouFragment) {
                    aiFragment = (ForYouFragment) createdFragments.get(fr);
                } else if (createdFragments.get(fr) instanceof CategoryWallpapersFragment) {
                    categoriesFragment = (CategoryWallpapersFragment) createdFragments.get(fr);
                } else if (createdFragments.get(fr) instanceof StockCategoryFragment) {
                    stockCategoriesFragment = (StockCategoryFragment) createdFragments.get(fr);
                } else if (createdFragments.get(fr) instanceof AutoWallpaperFragment) {
                    autoChangerFragment = (AutoWallpaperFragment) createdFragments.get(fr);
                }
            }
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (categoriesFragment == null) {
            categoriesFragment = new CategoryWallpapersFragment();
        }
        if (stockCategoriesFragment == null) {
            stockCategoriesFragment = new StockCategoryFragment();
        }
        if (autoChangerFragment == null) {
            autoChangerFragment = new AutoWallpaperFragment();
        }
        if (liveFragment == null) {
            liveFragment = new LiveWallPaperFragment();
        }
        if (popularFragment == null) {
            popularFragment = new ForuFragment();
        }
        if (aiFragment == null) {
            aiFragment = new ForYouFragment();
        }
        if (trendingFragment == null) {
            trendingFragment = new TrendingFragment();
        }
        // The order of these calls fixes the page positions that loadTabContent switches on.
        // Reordering them means renumbering those cases too.
        adapter.addFragment(trendingFragment, "Trending");
        adapter.addFragment(liveFragment, "Live");
        adapter.addFragment(popularFragment, "Popular");
        adapter.addFragment(aiFragment, "AI Wallpaper");
        adapter.addFragment(categoriesFragment, "Categories");
        adapter.addFragment(stockCategoriesFragment, "StockCategories");
        adapter.addFragment(autoChangerFragment, "AutoChanger");
        // With a limit equal to the page count (seven), every page stays alive on either side of
        // the current one, so switching pages keeps each fragment's view and loaded list.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Page changes go to a MainPageChangeListener built with this activity.
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        TextView tvUpdateNow = (TextView) findViewById(R.id.tvUpdateNow);
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        SharedPreferences sharedPreferences = appPrefs.prefs;
        // The update banner or dialog is driven by prefs. "version_code" holds the newest version
        // as a string and is compared with the installed versionCode. For example, a stored "42"
        // with 40 installed means an update is due, while a stored "40" or lower hides the banner.
        String versionCodeValue = sharedPreferences != null ? sharedPreferences.getString("version_code", null) : null;
        if (!TextUtils.isEmpty(versionCodeValue)) {
            int cv = Integer.parseInt(versionCodeValue);
            try {
                if (cv <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                    tvUpdateNow.setVisibility(View.GONE);
                } else {
                    String forceUpdateFlag = appPrefs.prefs != null ? appPrefs.prefs.getString("needToForceUpdate", null) : null;
                    String updateMsg = appPrefs.prefs != null ? appPrefs.prefs.getString("version_update_msg", null) : null;
                    String redirectLink = appPrefs.prefs != null ? appPrefs.prefs.getString("update_redirection_link", null) : null;
                    // A missing "needToForceUpdate" counts as an optional update.
                    if ("1".equals(forceUpdateFlag)) {
                        tvUpdateNow.setVisibility(View.GONE);
                        showUpdateDialog(this, true, updateMsg, redirectLink);
                    } else {
                        tvUpdateNow.setVisibility(View.VISIBLE);
                        // The banner text is set by a TextViewUpdater posted to the view's queue.
                        // A tap goes to UpdateNowClickListener with the stored redirect link.
                        tvUpdateNow.post(new TextViewUpdater(this, tvUpdateNow));
                        tvUpdateNow.setOnClickListener(new UpdateNowClickListener(this, redirectLink));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            tvUpdateNow.setVisibility(View.GONE);
        }
        // Tapping the search area opens SearchListActivity.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(MainActivity.this, SearchListActivity.class);
                startActivity(searchIntent);
            }
        });
        // The left menu icon opens the drawer from the start edge when it is not already open.
        findViewById(R.id.ivLeftMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DrawerLayout drawer = (DrawerLayout) MainActivity.this.findViewById(R.id.drawer_layout);
                    if (!drawer.isDrawerOpen(GravityCompat.START))
                        drawer.openDrawer(GravityCompat.START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Every header row goes through navigateFromDrawer, which closes the drawer before the
        // action runs. Three rows (wallpaper not working, auto changer, double wallpaper) pass
        // their own row id as the selection rather than a left_ menu id.
        View navHeader = ((NavigationView) findViewById(R.id.left_nav_view)).getHeaderView(0);
        if (navHeader != null) {
            navHeader.findViewById(R.id.llMyFavorite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.left_my_fav);
                }
            });
            navHeader.findViewById(R.id.llMyDownloads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.left_my_downloads);
                }
            });
            navHeader.findViewById(R.id.llWallpaperNotWorking).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.llWallpaperNotWorking);
                }
            });
            navHeader.findViewById(R.id.llShareApp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.left_nav_share_app);
                }
            });
            navHeader.findViewById(R.id.llRateUs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.left_nav_rate_us);
                }
            });
            navHeader.findViewById(R.id.llPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.left_nav_privacy_policy);
                }
            });
            navHeader.findViewById(R.id.llAutoChanger).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.llAutoChanger);
                }
            });
            navHeader.findViewById(R.id.llDoubleWallpaper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.navigateFromDrawer(MainActivity.this, R.id.llDoubleWallpaper);
                }
            });
            // Shows "Version " plus the installed versionName. If the package lookup fails, the
            // label is hidden.
            try {
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                ((TextView) navHeader.findViewById(R.id.tvVersion)).setText("Version " + versionName);
            } catch (Exception ex) {
                ex.printStackTrace();
                ((TextView) navHeader.findViewById(R.id.tvVersion)).setVisibility(View.GONE);
            }
        }

        // When an interstitial is already loaded, the gallery opens directly. Otherwise the intent
        // is handed to InterstitialAdsHelper.showInterstitial.
        fabCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, GalleryPhotoActivity.class);
                if (InterstitialAdsHelper.getInstance(MainActivity.this).isAdLoaded()) {
                    startActivity(intent);
                } else {
                    InterstitialAdsHelper.showInterstitial(MainActivity.this, intent, -1, true, false);
                }
            }
        });
        SharedPreferences dialogPrefs = prefsManager.prefs;
        // The "displayed" flag is committed before the dialog is shown, so the hint appears at
        // most once while prefs keep that flag, even if it is closed right away.
        boolean isWallpaperNotWorkingDialogShown = dialogPrefs != null ? dialogPrefs.getBoolean("wallpaper_not_working_dialog_displayed", false) : false;
        // Show the hint dialog when the saved wallpaper type is no longer the active live wallpaper
        boolean isNeedToShow = false;
        if (AndroWallyApplication.instance != null) {
            try {
                WallpaperManager wm = WallpaperManager.getInstance(AndroWallyApplication.instance);
                WallpaperInfo wallpaperInfo = wm.getWallpaperInfo();
                SharedPreferences typePrefs = AppPrefs.getInstance(AndroWallyApplication.instance).prefs;
                int type = typePrefs != null ? typePrefs.getInt("current_wallpaper_set_type", 0) : 0;
                // Home type never shows the hint. Lock type shows it unless VideoWallpaperService
                // is the active live wallpaper. Both type shows it unless SelleDorService is
                // active. Any other type, or any exception, leaves it hidden.
                if (type == AndroWallyApplication.wallpaperSetTypeHome) {
                    isNeedToShow = false;
                } else if (type == AndroWallyApplication.wallpaperSetTypeLock) {
                    isNeedToShow = !(wallpaperInfo != null && wallpaperInfo.getComponent().getClassName().equals(VideoWallpaperService.class.getCanonicalName()));
                } else if (type == AndroWallyApplication.wallpaperSetTypeBoth) {
                    isNeedToShow = !(wallpaperInfo != null && wallpaperInfo.getComponent().getClassName().equals(SelleDorService.class.getCanonicalName()));
                }
            } catch (Exception ex) {
                isNeedToShow = false;
            }
        }
        if (isNeedToShow && !isWallpaperNotWorkingDialogShown) {
            SharedPreferences displayedPrefs = prefsManager.prefs;
            if (displayedPrefs != null) {
                SharedPreferences.Editor editor = displayedPrefs.edit();
                editor.putBoolean("wallpaper_not_working_dialog_displayed", true);
                editor.commit();
            }
            showTransparentDialog(this);
        }
        // The banner loads on every creation, including recreations from saved state.
        loadBanner(this, null);
        // Everything below runs only when there is no saved state, not when the activity is
        // recreated.
        if (savedInstanceState == null) {
            // clearAll resets the interstitial helper before its ad type is read from prefs. If
            // the application reports an ad in progress, the ad click state is reset as well.
            InterstitialAdsHelper.clearAll();
            InterstitialAdsHelper.getInstance(this).cachedAdsType = prefsManager.prefs != null ? prefsManager.prefs.getString("interstitial_ads_type", null) : null;
            if (AndroWallyApplication.isAdInProgress) {
                InterstitialAdsHelper.resetAdClick();
            }
            // Sends the device token through the application on each fresh start.
            AndroWallyApplication.sendDeviceToken(getApplicationContext());
            CustomAppOpenManager appOpenManager = AndroWallyApplication.appOpenManager;
            if (appOpenManager != null) {
                // Attaches the app-open manager to the application's activity lifecycle and to the
                // process lifecycle before its ad load. A manager without an application gets the
                // app instance first.
                if (appOpenManager.application == null) {
                    appOpenManager.application = AndroWallyApplication.instance;
                }
                Application application = appOpenManager.application;
                if (application != null) {
                    application.registerActivityLifecycleCallbacks(appOpenManager);
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
                }
                // loadAppOpenAd is called whenever the manager exists, even if no application
                // could be attached.
                AndroWallyApplication.appOpenManager.loadAppOpenAd();
            }
            if (!isFinishing()) {
                NativeAdsManager.loadAds();
            }
            // Skipped while a forced update is pending, which showUpdateDialog may have set
            // earlier in this method. Neither the permission request nor the incoming extras run
            // behind that dialog.
            if (!forceUpdate) {
                boolean permissionRequested = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    SharedPreferences pushPrefs = prefsManager.prefs;
                    String showPermissionAgain = pushPrefs != null ? pushPrefs.getString("need_to_show_push_purmission_again", null) : null;
                    SharedPreferences askedPrefs = prefsManager.prefs;
                    String permissionAsked = askedPrefs != null ? askedPrefs.getString("is_push_purmission_asked", null) : null;
                    // need_to_show_push_purmission_again set to "1" overrides a recorded "asked",
                    // so the request can be made again. For example, asked "1" plus again "1"
                    // becomes "0" and the grant is checked, while asked "1" alone skips the check.
                    if (!AppUtils.isEmptyOrNull(showPermissionAgain) && showPermissionAgain.equals("1")) {
                        permissionAsked = "0";
                    }
                    if (AppUtils.isEmptyOrNull(permissionAsked) || !permissionAsked.equals("1")) {
                        // Inside this API 33 block both version tests are always true, so only the
                        // POST_NOTIFICATIONS grant decides. "asked" is saved as "1" before Dexter
                        // shows the request.
                        int notificationPermissionCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? checkSelfPermission("android.permission.POST_NOTIFICATIONS") : PackageManager.PERMISSION_GRANTED;
                        if (notificationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                            prefsManager.putString("is_push_purmission_asked", "1");
                            String[] requiredPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.POST_NOTIFICATIONS"} : null;
                            Dexter.withContext(this).withPermissions(requiredPermissions).withListener(new PermissionsListener(this)).check();
                            permissionRequested = true;
                        }
                    }
                }
                // When a permission request was started, the incoming extras are not opened here.
                if (!permissionRequested) {
                    handleIncomingBundle(getIntent().getExtras());
                }
            }
        }
    }

    /**
     * Opens the detail screen for launch or new-intent extras. A nested Bundle under "bundle" is
     * unwrapped first; otherwise the extras are used as they are. Any failure is swallowed.
     */
    public final void handleIncomingBundle(Bundle p) {
        if (p != null) {
            try {
                if (p.containsKey("bundle")) {
                    openWallpaperDetail(p.getBundle("bundle"));
                } else {
                    openWallpaperDetail(p);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending reset stops exitResetRunnable from running after destruction.
        Handler handler = exitHandler;
        if (handler != null) {
            handler.removeCallbacks(exitResetRunnable);
        }
        if (AndroWallyApplication.instance != null && AndroWallyApplication.instance.getApplicationContext() != null) {
            try {
                // Starts AppDiskCacheClearer on a background thread. Failures to start it,
                // including Errors, are ignored.
                new Thread(new AppDiskCacheClearer(this)).start();
            } catch (Exception | Error e) {
            }
        }
        // Clearing the forced-update statics here means a new instance learns of a forced update
        // again only from prefs in onCreate. An open update dialog goes with this activity.
        instance = null;
        forceUpdate = false;
        updateMessage = null;
        updateLink = null;
        if (updateDialog != null) updateDialog.dismiss();
        updateDialog = null;
        // Each fragment's onDestroy is called directly and its field nulled. Each call has its own
        // try, so a failure in one does not skip the rest.
        try {
            if (liveFragment != null) {
                liveFragment.onDestroy();
                liveFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (trendingFragment != null) {
                trendingFragment.onDestroy();
                trendingFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (categoriesFragment != null) {
                categoriesFragment.onDestroy();
                categoriesFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (stockCategoriesFragment != null) {
                stockCategoriesFragment.onDestroy();
                stockCategoriesFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (autoChangerFragment != null) {
                autoChangerFragment.onDestroy();
                autoChangerFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (popularFragment != null) {
                popularFragment.onDestroy();
                popularFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (aiFragment != null) {
                aiFragment.onDestroy();
                aiFragment = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (fadeAnimator != null) {
                // cancel() also calls onAnimationEnd, whose listener would start the next fade.
                fadeAnimator.removeAllListeners();
                fadeAnimator.cancel();
            }
        } catch (Exception | Error e) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras of an intent delivered to this existing activity are handled the same way as the
        // launch extras.
        if (intent != null) {
            handleIncomingBundle(intent.getExtras());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending forced update takes priority: with no dialog showing, it is rebuilt from the
        // statics. The rating prompt is considered only otherwise.
        if (forceUpdate && updateDialog == null) {
            showUpdateDialog(this, true, updateMessage, updateLink);
        } else {
            try {
                if (AndroWallyApplication.shouldShowRating()) {
                    // Posting defers the rating prompt until after onResume has returned.
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                AppUtils.promptForRating(MainActivity.this, false);

                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    });

                }
            } catch (Exception e) {
            }

        }
    }


    /**
     * Starts the in-app review flow from a request result. The listeners added below apply to the
     * flow's task.
     */
    public void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {


            Log.i("ReviewManager", "ReviewManager :: onSuccess");

            ReviewInfo reviewInfo = task.getResult();
            // The flow task's completion is logged. Its success and failure go to
            // ReviewSuccessListener and ReviewFailureListener on the main thread.
            Task<Void> flowTask = manager.launchReviewFlow(this, reviewInfo);
            flowTask.addOnCompleteListener(result -> Log.i("ReviewManager", "ReviewManager :: addOnCompleteListener"));

            ReviewSuccessListener success = new ReviewSuccessListener(this);
            flowTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, success);


            ReviewFailureListener failure = new ReviewFailureListener(this);
            flowTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failure);


        } else {


            Log.i("ReviewManager", "ReviewManager :: onFail");

        }
    }

    /**
     * Reloads the home banner. TrendingFragment calls it once its grid has items.
     */
    public void refreshBanner() {
        // The old AdView is destroyed and dropped before loadBanner runs again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadBanner(this, null);
    }

    public final void openWallpaperDetail(Bundle extras) {
        try {
            // A missing "imagepkg" key or a null WallPaper returns without opening anything.
            if (extras == null || !extras.containsKey("imagepkg")) return;

            final WallPaper wallpaper = (WallPaper) extras.getSerializable("imagepkg");
            if (wallpaper == null) return;

            // Opening is posted with a 250 ms delay on the main-thread handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent;
                        // A non-empty video path selects VIdeoDetailActivity. A null or empty path
                        // opens WallpaperDetails.
                        if (wallpaper != null && !TextUtils.isEmpty(wallpaper.getVideoPath())) {
                            intent = new Intent(MainActivity.this, VIdeoDetailActivity.class);
                        } else {
                            intent = new Intent(MainActivity.this, WallpaperDetails.class);
                        }
                        intent.putExtra("imagepkg", wallpaper);
                        // The folder and thumbnail extras are sent as empty strings.
                        intent.putExtra("wallpaperFolderPath", "");
                        intent.putExtra("thumbimagepath", "");
                        intent.putExtra("videoFolderPath", "");
                        startActivity(intent);
                    } catch (Exception ee) {

                    }
                }
            }, 250);
        } catch (Exception ex) {

        }
    }


    @Override
    public void onBackPressed() {
        // Away from the first page, back returns to page 0 and selects the first bottom-bar tab
        // instead of leaving.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
            bottomBar.selectTabAt(0, true);

            return;
        } else {
            // Drop the cached tab data before leaving
            if (trendingFragment != null) {
                TrendingFragment.cachedModel = null;
            }
            if (liveFragment != null) {
                LiveWallPaperFragment.loadedModel = null;
            }
            if (popularFragment != null) {
                ForuFragment.cachedModel = null;
            }
            if (aiFragment != null) {
                ForYouFragment.cachedModel = null;
            }
            if (categoriesFragment != null) {
                CategoryWallpapersFragment.cachedModel = null;
            }
            if (stockCategoriesFragment != null) {
                StockCategoryFragment.cachedCategories = null;
            }
        }
        // For example, a first press at 0 ms sets the flag and schedules the reset for 2000 ms. A
        // second press at 1500 ms goes to the back dispatcher, while a press at 2500 ms finds the
        // flag cleared and shows the toast again. The static caches above are cleared on each of
        // these presses.
        if (isBackPressedOnce) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        Toast toast = Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        isBackPressedOnce = true;
        toast.show();
        exitHandler.postDelayed(exitResetRunnable, 2000);
    }

    /**
     * Clears the back-press flag. It is posted on exitHandler two seconds after a first press and
     * removed in onDestroy.
     */
    public final Runnable exitResetRunnable = new Runnable() {
        @Override
        public void run() {
            isBackPressedOnce = false;
        }
    };
}

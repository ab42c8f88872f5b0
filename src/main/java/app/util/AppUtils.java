/*
 * Static helpers used across the app: string checks and title-casing, storage folder paths, screen
 * size lookups, network checks, Glide image loading, confirmation dialogs and the rating flow.
 * Several helpers read AppPrefs preferences (stored screen height, navigation bar flag, rating
 * threshold, in-app review switch, already-rated flag) and fall back to defaults when a key is
 * missing or unparsable. The network check first consults the ConnectivityMonitor held by the
 * application instance and only then queries ConnectivityManager. Rating starts at
 * promptForRating, which shows a RatingDialog, goes through launchRatingFlow, or opens the store
 * page directly through openPlayStore.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import app.analytics.AppPrefs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AppUtils {

    /**
     * Capitalizes the first letter of each run of ASCII letters and lowercases the rest of the
     * run, leaving other characters in place; e.g. "hELLO wORLD-x2y" has runs "hELLO", "wORLD",
     * "x", "y" and becomes "Hello World-X2Y". Null or empty input gives "".
     */
    public static String toTitleCase(String input) {
        try {
            if (TextUtils.isEmpty(input)) return "";
            StringBuffer result = new StringBuffer();
            Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(input);
            while (matcher.find()) {
                matcher.appendReplacement(result, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
            }
            return matcher.appendTail(result).toString();
        } catch (PatternSyntaxException exp) {
            exp.printStackTrace();
            return "";
        }
    }

    /**
     * Absolute path of the app-specific external files directory, filled by the first successful
     * getAutoFolderPath call; null, blank or "null" counts as unset.
     */
    public static String cachedFilesDir;

    /**
     * Returns the "Auto" subfolder of the app's external files directory and creates it if needed.
     * When that directory can't be resolved (getExternalFilesDir returns null when storage is
     * unavailable, so the call throws), it falls back to getDefaultFolderPath, which is not
     * cached, so the next call tries again. A failed mkdirs is only logged and the path is
     * returned anyway.
     */
    public static String getAutoFolderPath() {
        String path;
        if (!AppUtils.isEmptyOrNull(cachedFilesDir)) {
            path = cachedFilesDir;
        } else {
            try {
                path = AndroWallyApplication.instance.getExternalFilesDir(null).getAbsolutePath();
                cachedFilesDir = path;
            } catch (Exception e) {
                e.printStackTrace();
                path = getDefaultFolderPath();
            }
        }

        File folder = new File(path, "Auto");
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("getReceiveFilePath :: ", "Problem creating Image folder");
            }
        }

        return folder.getAbsolutePath();
    }

    /**
     * Makes sure the public Pictures directory and an app subfolder inside it exist, then returns
     * the subfolder path; creation failures are logged, not thrown.
     */
    public static String getDefaultFolderPath() {

        File folder = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        folder = new File(Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES) + File.separator + "AndroWally");
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("getReceiveFilePath :: ", "Problem creating Image folder");
            }
        }

        return folder.getAbsolutePath();
    }

    public static void showLongToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the full display height, system bars included, by calling Display.getRealMetrics
     * through reflection; any failure leaves the result at 0, which getScreenHeight takes as the
     * cue to fall back.
     */
    public static int getRealScreenHeight(Context context) {
        int realScreenHeight = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            try {
                Class realDisplayClass = Class.forName("android.view.Display");
                Method method = realDisplayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realMetrics);
                realScreenHeight = realMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            //ignored
        }
        return realScreenHeight;
    }

    /**
     * Returns the platform "navigation_bar_height" dimension in pixels only when the
     * "HasNavigationbar" preference is true; otherwise, or when the resource id is 0 (not found),
     * returns 0.
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        SharedPreferences preferences = AppPrefs.getInstance(context).prefs;
        if(preferences == null || !preferences.getBoolean("HasNavigationbar", false))
            return navigationBarHeight;

        int resourceId = context.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    /**
     * A stored "PRE_SCREEN_HEIGHT" wins, but values below 100, including the default 0, count as
     * unset. Next comes the real height; if that is 0, the usable display height plus the
     * navigation bar is used, e.g. 1920 + 126 = 2046.
     */
    public static int getScreenHeight(Context mContext) {
        SharedPreferences preferences = AppPrefs.getInstance(mContext).prefs;
        int screenHeight = 0;
        if (preferences != null) {
            screenHeight = preferences.getInt("PRE_SCREEN_HEIGHT", 0);
        }
        if (screenHeight < 100) {
            screenHeight = AppUtils.getRealScreenHeight(mContext);
            if (screenHeight <= 0) {
                screenHeight = mContext.getResources().getDisplayMetrics().heightPixels + getNavigationBarHeight(mContext);
            }
        }
        return screenHeight;
    }

    /**
     * Width of the usable display area from the default display's metrics, which can leave out
     * system decorations, unlike getRealScreenHeight.
     */
    public static int getScreenWidth(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * True for null, empty, whitespace-only, or the word "null" in any letter case, e.g. "NULL" or
     * "   ".
     */
    public static boolean isEmptyOrNull(String txt) {
        if (TextUtils.isEmpty(txt)) return true;
        if (txt.toLowerCase().equals("null")) return true;
        if (TextUtils.isEmpty(txt.trim())) return true;

        return false;
    }

    /**
     * Compares the recorded installer package with the Play Store's package; any error counts as
     * not installed from the store.
     */
    public static boolean isInstalledFromPlayStore(Context mContext) {
        try {
            return "com.android.vending".equals(mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }

    /**
     * The callback-driven flag in the application's ConnectivityMonitor can only short-circuit to
     * true. If it is false or unreachable, the active network must be both connected and
     * available. If that query itself throws, the method returns true.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        try {
            if (AndroWallyApplication.instance.connectivityMonitor.connected) return true;
        } catch (Exception e) {}
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            boolean isAvailable = false;
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                isAvailable = true;
            }
            return isAvailable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void loadImage(Context mContext, int placeholder_img, String url, ImageView progressImage) {
        if (placeholder_img == 0)
            placeholder_img = R.drawable.placeholder_img;

        if(AppUtils.isEmptyOrNull(url) || !url.contains("file://"))
            url = AppConfig.replaceDomain(mContext, url);

        if (placeholder_img == -1) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(url);

            requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
                    .into(progressImage);
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(url);

            requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(placeholder_img))
                    .into(progressImage);
        }
    }

    /**
     * With directPlayStore true, it opens the store page and after 2 s shows a hint toast.
     * Otherwise "rating_threshold" decides: 1, which is also the value when the key is missing or
     * unparsable, goes to launchRatingFlow unless "user_already_rated" is "1", and any other value
     * shows a RatingDialog that uses it as its threshold.
     */
    public static void promptForRating(Context context, boolean directPlayStore){
        try {
            AppPrefs prefs = AppPrefs.getInstance(context);
            int defaultRateDialogLimit = 1;
            try {
                SharedPreferences preferences = prefs.prefs;
                // A missing key passes null to parseInt, which throws NumberFormatException; the
                // catch keeps the default 1.
                defaultRateDialogLimit = Integer.parseInt(preferences != null ? preferences.getString("rating_threshold", null) : null);
            } catch (Exception e) {
                //ignored
            }
            boolean userAlreadyRated = false;
            try {
                SharedPreferences preferences = AppPrefs.getInstance(context).prefs;
                // A missing key gives null, so equals throws and the catch leaves the flag false.
                userAlreadyRated = (preferences != null ? preferences.getString("user_already_rated", null) : null).equals("1");
            } catch (Exception e) {
                //ignored
            }
            String ratingUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

            if (!directPlayStore) {
                if (defaultRateDialogLimit == 1) {
                    if (userAlreadyRated) {
                        return;
                    } else {
                        launchRatingFlow(context, ratingUrl);
                    }
                } else {
                    RatingDialog.Builder builder = new RatingDialog.Builder(context);
                    context.getResources().getDrawable(R.mipmap.mobile_app_rounded_corner);
                    builder.session(1);
                    builder.threshold(defaultRateDialogLimit);
                    builder.positiveButton(null, R.color.black, 0, null);
                    builder.ratingBarColor(R.color.colorPrimary, 0);
                    builder.playstoreUrl(ratingUrl);
                    // The builder takes Kotlin function types, so the lambdas return Unit;
                    // feedback from the form is accepted and not used.
                    builder.onRatingBarFormSubmit(feedback -> kotlin.Unit.INSTANCE);
                    // Clearing the threshold hands over to launchRatingFlow and then dismisses the
                    // dialog.
                    builder.onThresholdCleared((dialog, rating, fromPlayStore) -> {
                        AppUtils.launchRatingFlow(context, ratingUrl);
                        dialog.dismiss();
                        return kotlin.Unit.INSTANCE;
                    });

                    RatingDialog dialog = builder.build();
                    dialog.show();
                }
                // Both dialog paths return here, so the delayed toast below follows only the
                // direct store path.
                return;
            } else {
                openPlayStore(context, ratingUrl);
            }
            try {
                // new Handler() binds to the calling thread's Looper, so the caller needs one; if
                // creating it fails, the error is swallowed and no toast appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{ AppUtils.showShortToast(context, "Scroll down to rate us"); }catch(Exception e){}
                    }
                }, 2000);
            } catch (Exception e) {
                //ignored
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The in-app review API is used only when "show_in_app_review" parses to 1 and
     * MainActivity.instance is set; the completed request, successful or not, goes to the
     * activity's launchReviewFlow. In every other case it opens the store page, and after 2 s sets
     * "user_already_rated" to "1" and shows the hint toast.
     */
    public static void launchRatingFlow(Context context, String defaultRatingUrl){
        boolean showInAppReview = true;
        try {
            SharedPreferences preferences = AppPrefs.getInstance(context).prefs;
            int rawValue = Integer.parseInt(preferences != null ? preferences.getString("show_in_app_review", null) : null);
            if(rawValue != 1)
                showInAppReview = false;
        } catch (Exception | Error e) {
            showInAppReview = false;
        }
        if(showInAppReview){
            MainActivity activity = MainActivity.instance;
            if(activity != null){
                // The ReviewManager is built from the application context when there is one, else
                // from the activity itself.
                Context appContext = activity.getApplicationContext();
                if(appContext == null)
                    appContext = activity;
                ReviewManager manager = ReviewManagerFactory.create(appContext);
                // Request the in-app review flow from the Play Store service. Without the Play
                // Store the request fails with code -1, so the same callback below handles both
                // outcomes.
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> activity.launchReviewFlow(manager, task));
                return;
            }
        }
        openPlayStore(context, defaultRatingUrl);
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Only this store fallback marks the user as rated, and promptForRating
                        // checks that flag before launching the flow again.
                        AppPrefs.getInstance(context).putString("user_already_rated", "1");
                        AppUtils.showShortToast(context, "Scroll down to rate us");
                    }catch(Exception e){}
                }
            }, 2000);
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Opens the store page; without an app to open it, shows a toast instead.
     */
    public static void openPlayStore(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the activity is null or finishing. okayNow false gives a dialog with only
     * a yes button; true adds a no button that just dismisses. With a null listener, yes runs no
     * callback.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, boolean okayNow, final ConfirmListener listener){
        if(activity == null || activity.isFinishing())return;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        if(!okayNow){
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(listener == null)return;
                            dialog.dismiss();
                            listener.onConfirm();
                        }
                    }).show();
        }else{
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(listener == null)return;
                            dialog.dismiss();
                            listener.onConfirm();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Callback run when the user taps yes in showConfirmDialog.
     */
    public interface ConfirmListener{
        void onConfirm();
    }

}

/*
 * Restores AutoWallpaperFragment's category list from the "response_category" preference, parsing
 * on the thread that runs the task and handing the result to the UI thread. A non-empty cache ends
 * in onDataReceived with code 100005, and an absent or empty one ends in loadCategories.
 * isActivityGone is checked before reading, before each post and inside each posted runnable. Any
 * exception in the background part is swallowed, so such a failure delivers nothing.
 */
package app.ui.wallpaper;

import android.content.SharedPreferences;

import app.analytics.AppPrefs;
import app.util.AppUtils;
import common.json.GsonUtils;

import com.lanralor.apps.wallpapers.Model.CategoryInfoModel;
import com.lanralor.apps.wallpapers.Model.IModel;

/**
 * Background Runnable that deserializes the cached {@link CategoryInfoModel} JSON from
 * SharedPreferences off the main thread.
 */
public class AutoCategoryLoadTask implements Runnable {
    /**
     * Held strongly for the whole run; every step below rechecks whether its activity has
     * finished.
     */
    public final AutoWallpaperFragment fragment;

    public AutoCategoryLoadTask(AutoWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The activity may finish before this runs, so bail out before reading prefs.
            if (AutoWallpaperFragment.isActivityGone(fragment)) return;

            // fragment.preferences must already be set, since only its prefs field is
            // null-checked. A null prefs is treated like an empty cache.
            SharedPreferences prefs = fragment.preferences.prefs;
            String response = null;
            if (prefs != null) {
                response = prefs.getString("response_category", null);
            }

            IModel model = null;
            if (!AppUtils.isEmptyOrNull(response)) {
                AppPrefs.getInstance(fragment.activity);
                model = new CategoryInfoModel();
                try {
                    // If parsing throws, model keeps the empty instance created above, so it is
                    // still delivered rather than refetched.
                    model = GsonUtils.getGson().fromJson(response, CategoryInfoModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A missing cached string leaves model null and falls back to a network fetch.
            if (model != null) {
                if (AutoWallpaperFragment.isActivityGone(fragment)) return;
                // model is reassigned above, so it is not effectively final, and the anonymous
                // Runnable needs this copy.
                final IModel finalModel = model;
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity can finish between posting and
                        // running.
                        if (AutoWallpaperFragment.isActivityGone(fragment)) return;
                        // Uses the same code, 100005, that CategoryWallpapersLoadTask passes for
                        // the same cached key.
                        fragment.onDataReceived(100005, finalModel);
                    }
                });
            } else {
                if (AutoWallpaperFragment.isActivityGone(fragment)) return;
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AutoWallpaperFragment.isActivityGone(fragment)) return;
                        // Runs on the UI thread like the cached path, so the fragment sees both
                        // outcomes on one thread.
                        fragment.loadCategories();
                    }
                });
            }
        } catch (Exception ignored) {
            // Activity gone or other error - safe to ignore
        }
    }
}

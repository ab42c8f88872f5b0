/*
 * Reads the "response_stock_category" preference on the calling thread and parses it into a
 * CategoryInfoModel. On the UI thread it then hands either the model to handleResult or the work
 * to loadCategories. The static isUnavailable guards the start and each posted runnable, and the
 * instance isActivityUnavailable guards each post. Exceptions outside the parse are swallowed, so
 * a failure there does nothing.
 */
package app.ui.wallpaper;

import android.content.SharedPreferences;

import com.lanralor.apps.wallpapers.Model.CategoryInfoModel;
import com.lanralor.apps.wallpapers.Model.IModel;

import app.analytics.AppPrefs;
import app.util.AppUtils;
import common.json.GsonUtils;

/**
 * Runnable that fills StockCategoryFragment from the category response cached in preferences. It
 * falls back to a network load if nothing is cached.
 */
public class StockCategoryLoadTask implements Runnable {

    public final StockCategoryFragment owner;

    public StockCategoryLoadTask(StockCategoryFragment fragment) {
        owner = fragment;
    }

    // Uses the cached category response if present, otherwise requests it from the server
    @Override
    public void run() {
        try {
            if (StockCategoryFragment.isUnavailable(owner)) return;
            // prefsHelper must be set before run. A null prefs is handled like an empty cache.
            SharedPreferences prefs = owner.prefsHelper.prefs;
            String json = null;
            if (prefs != null) json = prefs.getString("response_stock_category", null);
            // Stays null for an absent, empty or unreadable cache, and each of these leads to
            // loadCategories.
            IModel model = null;
            if (!AppUtils.isEmptyOrNull(json)) {
                AppPrefs.getInstance(owner.activity);
                model = new CategoryInfoModel();
                try {
                    // If parsing throws, model is dropped and loadCategories runs instead.
                    model = GsonUtils.getGson().fromJson(json, CategoryInfoModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    model = null;
                }
            }
            if (model != null) {
                // A final copy for the anonymous Runnable, since model is reassigned above.
                final IModel result = model;

                // Checked here and again inside the runnable, because the activity may finish
                // before it runs.
                if (owner.isActivityUnavailable()) return;
                owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StockCategoryFragment.isUnavailable(owner)) return;
                        // Uses the same status as the network request, so handleResult accepts it.
                        owner.handleResult(100006, result);
                    }
                });
            } else {

                if (owner.isActivityUnavailable()) return;
                owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StockCategoryFragment.isUnavailable(owner)) return;
                        // Posted rather than called directly here, so the request is started from
                        // the UI thread.
                        owner.loadCategories();
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }
}

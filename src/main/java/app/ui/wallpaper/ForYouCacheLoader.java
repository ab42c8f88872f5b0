/*
 * Runs off the main thread to restore the For You list from the JSON stored under response_ai. A
 * model that parses is handed to parseAndDeliver on the UI thread; an empty cache or a parse
 * failure posts loadFromNetwork instead. The fragment is checked before posting and again inside
 * each posted task, since the activity can finish between the two.
 */
package app.ui.wallpaper;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import app.analytics.AppPrefs;
import app.util.AppUtils;
import common.json.GsonUtils;

public class ForYouCacheLoader implements Runnable {

    public final ForYouFragment fragment;

    public ForYouCacheLoader(ForYouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // isFragmentGone returns true when the activity is missing or finishing, and the
            // load is then abandoned.
            if (ForYouFragment.isFragmentGone(fragment)) return;

            IModel model = null;
            // A null prefs object is treated the same as an empty cache, so the network path is
            // taken.
            String modelData = (fragment.preferences.prefs==null?null: fragment.preferences.prefs.getString("response_ai", null));
            if (!AppUtils.isEmptyOrNull(modelData)) {
                AppPrefs.getInstance(fragment.activity);
                // cached data that cannot be parsed is dropped and fetched again
                model = new WallPaperInfoModel();
                try {
                    model = GsonUtils.getGson().fromJson(modelData, WallPaperInfoModel.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    model = null;
                }
            }

            if (model != null) {
                // Guards the activity dereference just below.
                if (fragment.isActivityGone()) return;

                final IModel loadedModel = model;
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ForYouFragment.isFragmentGone(fragment)) return;
                        // 100000 is the only request code parseAndDeliver acts on; any other code
                        // makes it return without a change.
                        fragment.parseAndDeliver(100000, loadedModel);
                    }
                });
            } else {
                if (fragment.isActivityGone()) return;

                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ForYouFragment.isFragmentGone(fragment)) return;
                        fragment.loadFromNetwork();
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }
}

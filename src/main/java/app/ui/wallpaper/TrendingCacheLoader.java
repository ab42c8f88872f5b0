/*
 * Background task that rebuilds the trending list from the JSON stored under response_trending. A
 * model that parses goes to TrendingFragment.deliverModel on the UI thread; a missing or
 * unreadable cache posts retryLoad, which starts a network fetch. Unlike ForYouCacheLoader, it
 * does not check whether the activity is finishing before posting.
 */
package app.ui.wallpaper;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import app.analytics.AppPrefs;
import app.util.AppUtils;
import common.json.GsonUtils;

public class TrendingCacheLoader implements Runnable {

    public final TrendingFragment fragment;

    public TrendingCacheLoader(TrendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            IModel model = null;
            String modelData = (fragment.preferences.prefs==null?null: fragment.preferences.prefs.getString("response_trending", null));
            if (!AppUtils.isEmptyOrNull(modelData)) {
                AppPrefs.getInstance(fragment.activity);
                // cached data that cannot be parsed is dropped and fetched again
                model = new WallPaperInfoModel();
                try {
                    // A stored JSON null also parses to null and so falls back to the network,
                    // as unparsable text does.
                    model = GsonUtils.getGson().fromJson(modelData, WallPaperInfoModel.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    model = null;
                }
            }


            if (model != null) {
                final IModel loadedModel = model;
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 100000 is the only request code onModelLoaded acts on.
                        TrendingFragment.deliverModel(fragment, 100000, loadedModel);
                    }
                });
            } else {
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TrendingFragment.retryLoad(fragment);
                    }
                });
            }
        } catch (Exception ex) {
            // Any failure here is only logged; neither delivery nor retry is posted, so the
            // fragment's loading flag stays true.
            ex.printStackTrace();
        }
    }
}

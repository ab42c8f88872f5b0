/*
 * Parses wallpaper list replies into a WallPaperInfoModel and, when a listener is attached, keeps
 * the raw reply text in AppPrefs so a cached copy can be shown later. The type given at
 * construction picks the preference key. findItem does both steps inside one try, parsing before
 * writing, so only text that Gson accepted is stored. The on* methods relay events to callback
 * when it is set.
 */
package app.api.request;

import android.content.Context;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import app.analytics.AppPrefs;
import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;
import app.util.AppUtils;
import common.json.GsonUtils;

/**
 * Builds a WallPaperInfoModel from a reply and caches the raw text under a key chosen by type.
 */
public class TrendingWallPaperParser implements ModelProvider {

    public Context context;
    public ModelListener callback;
    /**
     * Fixed for the parser's lifetime, so one instance always writes to the same key.
     */
    public String type;

    public TrendingWallPaperParser(Context context, ModelListener callback, String type) {
        this.context = context;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onItemInserted(int code, IModel model) {
        if (callback != null) {
            callback.onItemInserted(code, model);
        }
    }

    @Override
    public void onItemRemoved(int code) {
        if (callback != null) {
            callback.onItemRemoved(code);
        }
    }

    @Override
    public void onItemChanged(int code, IModel model) {
        if (callback != null) {
            callback.onItemChanged(code, null);
        }
    }

    /**
     * If fromJson throws, the stack trace is printed, the empty model made first is returned, and
     * nothing is cached.
     */
    @Override
    public IModel findItem(int code, String response) {
        // This is the only place in the class that reads context. The prefs are fetched before
        // parsing, although only a successful parse writes to them.
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        WallPaperInfoModel iModelResult = new WallPaperInfoModel();
        try {
            iModelResult = GsonUtils.getGson().fromJson(response, WallPaperInfoModel.class);
            // "1" (Popular) goes to "response_foru" and "2" (Trending) to "response_trending", the
            // key TrendingCacheLoader reads. Anything else also goes to "response_trending", so
            // "3", an empty string and null all land there. The empty check runs before equals so
            // null is never dereferenced.
            if (callback != null) {
                // cache the raw response under the key for this type
                if (!AppUtils.isEmptyOrNull(type) && type.equals("1")){
                    // Reached only when a listener is attached. A parser built with a null
                    // callback parses but never updates the cache.
                    appPrefs.putString("response_foru", response);
                } else if (!AppUtils.isEmptyOrNull(type) && type.equals("2")){
                    appPrefs.putString("response_trending", response);
                }else{
                    appPrefs.putString("response_trending", response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iModelResult;
    }
}

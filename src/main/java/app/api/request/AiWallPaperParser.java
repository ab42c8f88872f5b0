/*
 * Parses a JSON reply into a WallPaperInfoModel with the shared Gson from GsonUtils, and keeps the
 * raw reply in AppPrefs under "response_ai" when a listener is set. The three event methods pass
 * insert, remove and change events on to the ModelListener given at construction, and each does
 * nothing while callback is null. onItemChanged hands the listener null instead of the model it
 * received.
 */
package app.api.request;

import android.content.Context;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import app.analytics.AppPrefs;
import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;
import common.json.GsonUtils;

public class AiWallPaperParser implements ModelProvider {

    public Context context;
    public ModelListener callback;

    public AiWallPaperParser(Context context, ModelListener callback) {
        this.context = context;
        this.callback = callback;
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
        // The preferences object is fetched before parsing, so it is obtained even when parsing
        // fails or no listener is set.
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        WallPaperInfoModel iModelResult = new WallPaperInfoModel();
        try {
            // A null response makes Gson return null without throwing, so the caller then gets
            // null rather than the empty model.
            iModelResult = GsonUtils.getGson().fromJson(response, WallPaperInfoModel.class);
            // The reply is cached only while a listener is attached.
            if (callback != null) {
                // cache the raw response
                appPrefs.putString("response_ai", response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iModelResult;
    }
}

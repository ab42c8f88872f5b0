/*
 * Parses a reply into a CategoryInfoModel with the shared Gson and, after a successful parse while
 * a listener is attached, keeps the raw reply in AppPrefs under "response_stock_category". It does
 * the same work as CategoryParser but stores under its own key, so neither overwrites the other's
 * cached reply. Events reach the ModelListener only when callback is set, with null as the model
 * on change.
 */
package app.api.request;

import android.content.Context;

import com.lanralor.apps.wallpapers.Model.CategoryInfoModel;
import com.lanralor.apps.wallpapers.Model.IModel;

import app.analytics.AppPrefs;
import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;
import common.json.GsonUtils;

public class StockCategoryParser implements ModelProvider {

    public Context context;
    public ModelListener callback;

    public StockCategoryParser(Context context, ModelListener callback) {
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
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        CategoryInfoModel iModelResult = new CategoryInfoModel();
        try {
            iModelResult = GsonUtils.getGson().fromJson(response, CategoryInfoModel.class);
            // This is reached only if fromJson did not throw, and with no listener the reply is
            // parsed but not stored.
            if (callback != null) {
                // cache the raw response
                appPrefs.putString("response_stock_category", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iModelResult;
    }
}

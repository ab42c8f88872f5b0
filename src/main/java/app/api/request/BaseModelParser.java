/*
 * Parses a reply into an IModelBase with the shared Gson and passes listener events straight
 * through to the ModelListener, with each forwarder doing nothing while callback is null.
 * onItemChanged always sends the listener a null model.
 */
package app.api.request;

import android.content.Context;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.IModelBase;

import common.json.GsonUtils;

import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;

public class BaseModelParser implements ModelProvider {
    public Context context;
    public ModelListener callback;

    public BaseModelParser(Context context, ModelListener callback) {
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

    @Override
    public IModel findItem(int code, String response) {
        IModelBase baseModel;
        try {
            // A null response also gives null, because Gson returns null for null input without
            // throwing.
            baseModel = GsonUtils.getGson().fromJson(response, IModelBase.class);
        } catch (Exception e) {
            // Every exception type is caught here, so a bad reply gives null rather than an
            // exception, and callers must check for null.
            e.printStackTrace();
            baseModel = null;
        }
        return baseModel;
    }
}

/*
 * Parses a reply into an IModelBase with the shared Gson and relays listener events to the
 * ModelListener when one is set, passing null as the model on change events. It differs from
 * BaseModelParser, which does the same parse but catches every exception, because here errors
 * other than malformed JSON propagate.
 */
package app.api.request;

import android.content.Context;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.IModelBase;

import common.json.GsonUtils;

import com.google.gson.JsonSyntaxException;

import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;

public class ModelBaseParser implements ModelProvider {

    public Context context;
    public ModelListener callback;

    public ModelBaseParser(Context context, ModelListener callback) {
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
     * Only JsonSyntaxException is caught and turned into null. Any other exception from fromJson
     * reaches the caller.
     */
    @Override
    public IModel findItem(int code, String response) {
        IModelBase iModelResult;
        try {
            iModelResult = GsonUtils.getGson().fromJson(response, IModelBase.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A malformed reply yields null, so callers must check the result before using it.
            iModelResult = null;
        }
        return iModelResult;
    }
}

/*
 * Reads only the "result" and "msg" fields of a JSON reply into a new IModelBase, using org.json
 * instead of Gson. Listener events are forwarded to the ModelListener when one is set, and
 * onItemChanged sends null as the model.
 */
package app.api.request;

import android.content.Context;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.IModelBase;

import org.json.JSONObject;

import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;

public class DefaultResponseParser implements ModelProvider {
    public Context context;
    public ModelListener callback;

    public DefaultResponseParser(Context context, ModelListener callback) {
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
        // The model exists before parsing, so this method never returns null, and on bad JSON it
        // comes back with the values IModelBase starts with.
        IModel iModelResult = new IModelBase();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            ((IModelBase) iModelResult).setStatus(jsonObj
                    .optBoolean("result"));
            ((IModelBase) iModelResult).setMsg(jsonObj.optString("msg"));
        } catch (Exception ignored) {
        }
        return iModelResult;
    }
}

package app.api.request;

import android.content.Context;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;

import common.json.GsonUtils;

import app.api.callback.ModelListener;
import app.api.callback.ModelProvider;

/**
 * Builds a WallPaperInfoModel from a reply and stores the search text given at construction.
 */
public class TypedWallPaperParser implements ModelProvider {

    public Context context;
    public ModelListener callback;
    public String searchText;

    public TypedWallPaperParser(Context context, ModelListener callback, String searchText) {
        this.context = context;
        this.callback = callback;
        this.searchText = searchText;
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
     * If fromJson throws, the stack trace is printed and the empty model made first is returned
     * instead.
     */
    @Override
    public IModel findItem(int code, String response) {
        WallPaperInfoModel iModelResult = new WallPaperInfoModel();
        try {
            iModelResult = GsonUtils.getGson().fromJson(response, WallPaperInfoModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iModelResult;
    }
}

package app.api.callback;

import com.lanralor.apps.wallpapers.Model.IModel;

/**
 * An interface to receive callbacks about changes in the model.
 */
public interface ModelListener {

    /**
     * Called when item is removed in the model
     */
    void onItemRemoved(int index);

    /**
     * Called when item is changed in the model
     */
    void onItemChanged(int index, IModel item);

    /**
     * Called when item is inserted in the model
     */
    void onItemInserted(int index, IModel item);
}

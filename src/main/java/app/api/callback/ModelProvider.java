package app.api.callback;

import com.lanralor.apps.wallpapers.Model.IModel;

/**
 * An interface to notify the model about changed data items.
 */
public interface ModelProvider {

    /**
     * Called when model remove item
     */
    void onItemRemoved(int index);

    /**
     * Called when model change item
     */
    void onItemChanged(int index, IModel item);

    /**
     * Called when model insert item
     */
    void onItemInserted(int index, IModel item);

    /**
     * Called to look up an item by index and hash.
     */
    IModel findItem(int index, String hash);
}

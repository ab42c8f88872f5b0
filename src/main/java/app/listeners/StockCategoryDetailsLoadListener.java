/*
 * Routes a finished stock category request to StockCategoryDetailsActivity: the integer and model
 * of an insertion are passed unchanged to loadWallPaperList, on the thread that reports them.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Ui.StockCategoryDetailsActivity;

import app.api.callback.ModelListener;

public class StockCategoryDetailsLoadListener implements ModelListener {
    /**
     * Held strongly for the listener's whole life.
     */
    public final StockCategoryDetailsActivity activity;

    public StockCategoryDetailsLoadListener(StockCategoryDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only insertions reach the activity, with the count from before the insertion. Removals and
     * changes are ignored.
     */
    @Override
    public void onItemInserted(int previousCount, IModel category) {
        activity.loadWallPaperList(previousCount, category);
    }

    @Override
    public void onItemRemoved(int position) {
    }

    @Override
    public void onItemChanged(int position, IModel category) {
    }
}

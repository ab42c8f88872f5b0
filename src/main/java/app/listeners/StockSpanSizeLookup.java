/*
 * Gives grid span sizes for the stock category list, reading the activity's wallPapers list on
 * each call: entries flagged isAds span 3 columns and every other entry spans 1.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanralor.apps.wallpapers.Ui.StockCategoryDetailsActivity;

public class StockSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final StockCategoryDetailsActivity activity;

    public StockSpanSizeLookup(StockCategoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int spanCount = 1;
        try {
            if (activity.wallPapers != null
                    && activity.wallPapers.size() > 0
                    && activity.wallPapers.get(position).isAds) {
                spanCount = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanCount;
    }
}

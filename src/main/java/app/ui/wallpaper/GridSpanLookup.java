/*
 * Sizes grid cells for the stock category list: an ad item takes all three columns, any other item
 * one, and an empty list or a failed lookup falls back to one.
 */
package app.ui.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final StockCategoryFragment fragment;

    public GridSpanLookup(StockCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        try {
            if (fragment.categories != null && fragment.categories.size() > 0) {
                return fragment.categories.get(position).isAds ? 3 : 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1;
    }
}

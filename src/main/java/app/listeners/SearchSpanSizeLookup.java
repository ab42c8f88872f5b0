/*
 * Sets grid span sizes for the search results. A wallpaper flagged isAds takes 3 spans and every
 * other entry takes 1. Any position also gets 1 when the list is null or empty, or when
 * get(position) throws.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanralor.apps.wallpapers.Ui.SearchListActivity;

public class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final SearchListActivity activity;

    public SearchSpanSizeLookup(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        try {
            if (activity.wallPapers != null && activity.wallPapers.size() > 0) {
                if (activity.wallPapers.get(position).isAds) {
                    return 3;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

}

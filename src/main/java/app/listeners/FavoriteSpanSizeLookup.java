/*
 * Gives grid span sizes for the favorites list, reading the activity's favoriteWallpapers list on
 * each call: entries flagged isAds span 3 columns and every other entry spans 1.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanralor.apps.wallpapers.Ui.FavoriteListActivity;

public class FavoriteSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final FavoriteListActivity activity;

    public FavoriteSpanSizeLookup(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int spanCount = 1;
        try {
            if (activity.favoriteWallpapers != null
                    && activity.favoriteWallpapers.size() > 0
                    && activity.favoriteWallpapers.get(position).isAds) {
                spanCount = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanCount;
    }
}

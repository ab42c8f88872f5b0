/*
 * Sizes grid cells for the trending list: an ad item takes all three columns, a wallpaper takes
 * one, and an empty list or a failed lookup falls back to one.
 */
package app.ui.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public class TrendingSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final TrendingFragment fragment;

    public TrendingSpanLookup(TrendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        try {
            if (fragment.wallpapers != null && fragment.wallpapers.size() > 0) {
                return fragment.wallpapers.get(position).isAds ? 3 : 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1;
    }
}

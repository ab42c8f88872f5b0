/*
 * Sizes grid cells for the For You list: an ad item takes all three columns, a wallpaper takes
 * one, and an empty list or a failed lookup falls back to one.
 */
package app.ui.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public class ForYouSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final ForYouFragment fragment;

    public ForYouSpanLookup(ForYouFragment fragment) {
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

/*
 * Span sizes for ForuFragment's three-column grid, read by position from the fragment's current
 * wallpapers list.
 */
package app.ui.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public class ForuSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final ForuFragment fragment;

    public ForuSpanSizeLookup(ForuFragment fragment) {

        this.fragment = fragment;
    }

    // Ad items take the full row of the 3-column grid
    @Override
    public int getSpanSize(int position) {
        // A position past the end of the list makes get throw, which falls back to one span, as
        // does an empty list.
        try {
            return fragment.wallpapers!=null &&
                    fragment.wallpapers.size()>0 && fragment.wallpapers.get(position).isAds
                    ?3:1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}

/*
 * Tells the grid how many of its three columns each position spans, reading the host fragment's
 * wallPapers field afresh on every call.
 */
package app.ui.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public class AdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final LiveWallPaperFragment host;

    public AdSpanSizeLookup(LiveWallPaperFragment fragment) {
        host = fragment;
    }


    // Ad items take the full row of the 3-column grid
    @Override
    public int getSpanSize(int i) {
        // An empty or null list, or any exception such as an index past the list end, gives one
        // span.
        try {
            if ((host.wallPapers != null) && (host.wallPapers.size() > 0) &&
                    host.wallPapers.get(i).isAds){
                return 3;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}

/*
 * Sets grid span sizes for the download list: entries flagged isAds take 3 spans, and all other
 * entries take 1.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanralor.apps.wallpapers.Ui.DownloadListActivity;

public class DownloadSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final DownloadListActivity activity;

    public DownloadSpanSizeLookup(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        try {
            // An absent or empty list, or any exception during the lookup, yields 1.
            if (activity.downloadedWallpapers != null && activity.downloadedWallpapers.size() > 0 && (activity.downloadedWallpapers.get(position)).isAds) {
                return 3;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}

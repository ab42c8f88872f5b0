/*
 * Background thread that refreshes the download list. It empties downloadedWallpapers, rescans the
 * download folder through the activity, then rebuilds the recycler view on the UI thread.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.Ui.DownloadListActivity;

public class DownloadListLoaderThread extends Thread {
    private final DownloadListActivity activity;

    public DownloadListLoaderThread(DownloadListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Scan failures are only printed; the rebuild still runs with whatever the scan gathered.
        // An early return for a finishing activity skips the rebuild too.
        try {
            if (activity.isFinishing()) {
                return;
            }
            if (activity.downloadedWallpapers != null) {
                activity.downloadedWallpapers.clear();
            }
            activity.scanDownloadFolder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadListActivity.initRecyclerView(activity);
                } catch (Exception ignored) {
                }
            }
        });
    }
}

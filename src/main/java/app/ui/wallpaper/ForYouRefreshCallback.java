/*
 * Rebuilds ForYouFragment's list with native ads once NativeAdsManager reports them ready, using
 * the manager's frequency, then redraws the whole grid. The fragment's adsInserted flag is what
 * makes this a one-time step.
 */
package app.ui.wallpaper;

import com.lanralor.apps.wallpapers.Model.WallPaper;

import java.util.ArrayList;
import java.util.List;

import ads.admob.nativeads.NativeAdsManager;

/**
 * Re-mixes native ads into ForYouFragment's list when ads become ready. It is skipped when the
 * activity is gone, ads are already mixed in, or the grid is empty.
 */
public class ForYouRefreshCallback implements NativeAdsManager.AdsCallback {

    public final ForYouFragment fragment;

    public ForYouRefreshCallback(ForYouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdsReady(Object object, int adsType) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                && !fragment.adsInserted && fragment.adapter != null
                && fragment.adapter.getItemCount() > 0) {

            // Copied first and written back in place, so the field keeps the list object given to
            // the adapter.
            List<WallPaper> wallpapers = new ArrayList<>(fragment.wallpapers);
            int frequency = NativeAdsManager.getFrequency();

            wallpapers = NativeAdsManager.mixAds(frequency, wallpapers);
            // Set only if mixAds made the list longer. For example, 20 wallpapers returned as 23
            // items set it true, while 20 returned as 20 leave it false, so a later callback can
            // try again.
            fragment.adsInserted = wallpapers.size() > fragment.wallpapers.size();

            fragment.wallpapers.clear();
            fragment.wallpapers.addAll(wallpapers);

            // Every position after the first ad shifts, so the whole set is reported as changed.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

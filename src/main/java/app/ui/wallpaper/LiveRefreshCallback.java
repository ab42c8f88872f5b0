/*
 * Ad-ready listener for LiveWallPaperFragment that mixes native ads into the live wallpaper grid
 * once they become available, in the same way as ForuRefreshCallback.
 */
package app.ui.wallpaper;

import java.util.ArrayList;

import com.lanralor.apps.wallpapers.Model.WallPaper;

import ads.admob.nativeads.NativeAdsManager;

public class LiveRefreshCallback  implements NativeAdsManager.AdsCallback {

    public final LiveWallPaperFragment fragment;


    public LiveRefreshCallback(LiveWallPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdsReady(Object src, int adsType) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        // No re-mix while adsInserted is set.
        if (fragment.adsInserted) return;


        // Re-mix the current list with the ads that became available
        if (fragment.adapter != null && fragment.adapter.getItemCount() > 0) {
            // Mixing works on a copy, so wallPapers is changed only after the size check; mixAds
            // returning 20 items for 18 sets adsInserted.
            ArrayList<WallPaper> list = new ArrayList<>(fragment.wallPapers);
            int freq = NativeAdsManager.getFrequency();
            list = NativeAdsManager.mixAds(freq, list);
            fragment.adsInserted = list.size() > fragment.wallPapers.size();
            fragment.wallPapers.clear();
            // The contents are swapped in place and the adapter is told the whole data set
            // changed.
            fragment.wallPapers.addAll(list);
            fragment.adapter.notifyDataSetChanged();
        }
    }


}

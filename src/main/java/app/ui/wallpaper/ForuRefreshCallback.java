/*
 * Ad-ready listener for ForuFragment that mixes native ads into a grid already on screen when the
 * earlier mix added none.
 */
package app.ui.wallpaper;

import java.util.ArrayList;

import com.lanralor.apps.wallpapers.Model.WallPaper;

import ads.admob.nativeads.NativeAdsManager;

public class ForuRefreshCallback implements NativeAdsManager.AdsCallback{

    public final ForuFragment fragment;

    public ForuRefreshCallback(ForuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdsReady(Object src, int adsType) {
        if (fragment.getActivity()==null || fragment.getActivity().isFinishing())return;
        // Once a mix has added items, later callbacks do nothing, so ads are not mixed in twice.
        if (fragment.adsInserted)return;

        // Re-mix the current list with the ads that became available
        if (fragment.adapter!=null && fragment.adapter.getItemCount()>0){
            ArrayList<WallPaper> list = new ArrayList<>(fragment.wallpapers);
            int freq = NativeAdsManager.getFrequency();
            list = NativeAdsManager.mixAds(freq, list);
            // If mixAds returns the same size, the flag stays false and the next ad callback tries
            // again.
            fragment.adsInserted = list.size() > fragment.wallpapers.size();
            fragment.wallpapers.clear();
            fragment.wallpapers.addAll(list);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

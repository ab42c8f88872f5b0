/*
 * Receives the favorites load result and fills FavoriteListActivity with it. Only an insert at
 * position 100000 that carries a WallPaperInfoModel is used. Its list becomes favoriteWallpapers,
 * native ad entries are mixed in when there are more than 18 items, and the recycler view is built
 * on the UI thread. Change and remove events are ignored.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.FavoriteListActivity;

import ads.admob.nativeads.NativeAdsManager;
import app.api.callback.ModelListener;

public class FavoriteListLoadListener implements ModelListener {
    private final FavoriteListActivity activity;

    public FavoriteListLoadListener(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemInserted(int position, IModel model) {
        try {
            // The loading label is hidden on every insert, even one then skipped, and this view
            // call runs on the callback's thread.
            activity.findViewById(R.id.tv_loading).setVisibility(View.GONE);
            // Inserts at any other position, or with another model type, change nothing except
            // hiding the label.
            if (position == 100000 && model != null && model instanceof WallPaperInfoModel) {
                final WallPaperInfoModel wallPaperInfoModel = (WallPaperInfoModel) model;
                activity.favoriteWallpapers = wallPaperInfoModel.getList();
                Log.i("datalistsize :-----", String.valueOf(activity.favoriteWallpapers.size()));
                // Example: 18 favorites are shown as they are, while 19 get ads mixed in at
                // NativeAdsManager.getFrequency().
                if (activity.favoriteWallpapers.size() > 18) {
                    activity.favoriteWallpapers = NativeAdsManager.mixAds(NativeAdsManager.getFrequency(), activity.favoriteWallpapers);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FavoriteListActivity.initRecyclerView(activity);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onItemRemoved(int position) {
        // not needed here
    }

    @Override
    public void onItemChanged(int position, IModel model) {
        // not needed here
    }
}

/*
 * Receives the search reply for SearchListActivity and updates the screen on the UI thread. A
 * WallPaperInfoModel that arrives with event id 100000 replaces the activity's wallpaper list. The
 * same step clears pending, hides the progress bar and rebuilds the results grid through
 * initRecyclerView. Any other model goes to onItemChanged, which clears pending, hides the bar and
 * shows an error toast. onItemInserted ignores replies with any other event id.
 */
package app.listeners;

import android.view.View;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.Ui.SearchListActivity;

import app.api.callback.ModelListener;
import app.util.AppUtils;

public class SearchLoadCallback implements ModelListener {

    public final SearchListActivity activity;

    public SearchLoadCallback(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemInserted(int eventId, IModel model) {
        if (eventId == 100000) {
            try {
                if (model != null && model instanceof WallPaperInfoModel) {
                    WallPaperInfoModel wallPaperInfoModel = (WallPaperInfoModel) model;
                    // The list is assigned on the calling thread before the UI work is posted, so
                    // initRecyclerView sees the new list.
                    activity.wallPapers = wallPaperInfoModel.getList();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.pending = false;
                                activity.progressBar.setVisibility(View.GONE);
                                SearchListActivity.initRecyclerView(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // A null model or one of another type ends as a failed request does.
                    onItemChanged(eventId, model);
                }
            } catch (Exception e) {
                // If the cast or the posting throws, pending is still cleared so a new search can
                // start, though the progress bar stays visible.
                activity.pending = false;
            }
        }
    }

    @Override
    public void onItemChanged(int eventId, IModel model) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.pending = false;
                    activity.progressBar.setVisibility(View.GONE);
                    AppUtils.showShortToast(activity, "Error in loading data");
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemRemoved(int position) {

    }

}

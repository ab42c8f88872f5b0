/*
 * Forwards model-loading results to DoubleWallpaperActivity. An inserted item goes straight to
 * onModelLoaded. A change is treated as a load failure: on the UI thread it clears the loading
 * flag, hides the progress bar and shows an error toast. Removal events are ignored.
 */
package app.listeners;

import android.view.View;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;

import app.api.callback.ModelListener;
import app.util.AppUtils;

public class DoubleWallpaperLoadListener implements ModelListener {
    private final DoubleWallpaperActivity activity;

    public DoubleWallpaperLoadListener(DoubleWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemInserted(int position, IModel model) {
        // Runs on whatever thread delivers the callback, with no gone check or thread switch on
        // this path.
        activity.onModelLoaded(position, model);
    }

    @Override
    public void onItemChanged(final int position, IModel model) {
        try {
            // Checked before posting and again inside the runnable, since the activity may be torn
            // down in between; any exception on either side is swallowed.
            if (DoubleWallpaperActivity.isActivityGone(activity))
                return;

            activity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DoubleWallpaperActivity.isActivityGone(activity))
                            return;

                        // isLoading is cleared so the activity no longer counts a load as in
                        // progress once this failure is reported.
                        activity.isLoading = false;
                        activity.progressBar.setVisibility(View.GONE);

                        AppUtils.showShortToast(activity.activity, "Error in loading data");
                    } catch (Exception ignored) {

                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onItemRemoved(int position) {
        // not needed here
    }
}

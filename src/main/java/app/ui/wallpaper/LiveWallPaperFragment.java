/*
 * Fetches live wallpapers from a remote endpoint and shows them, mixed with native ads, in a
 * three-column grid. loadLiveWallPapers shows the progress bar, builds a request and sends it with
 * status 100000. The parser's listener sends success through deliverResult to handleResult, and
 * sends failure through onItemChanged, which shows a toast. handleResult builds the ad-mixed list
 * off the UI thread, then posts a runnable that hides the progress bar, builds the grid and stores
 * the model in the static loadedModel. Every callback checks that the activity is still present
 * and not finishing before it touches views, and progressBar must be assigned before a load
 * starts.
 */
package app.ui.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.R;

import ads.admob.nativeads.NativeAdsManager;
import app.analytics.AppPrefs;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.callback.ModelListener;
import app.api.request.LiveWallPaperParser;
import app.util.AppUtils;
import app.wallpaper.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveWallPaperFragment extends Fragment {

    public Activity activity;
    public View rootView;
    /**
     * handleResult replaces this reference with the ad-mixed list. The adapter and
     * AdSpanSizeLookup both read it, so it must be replaced before initRecyclerView runs.
     */
    public List<WallPaper> wallPapers = new ArrayList<>();
    public VideoAdapter adapter;
    public AppPrefs prefsHelper;
    public boolean hasSavedState = false;
    /**
     * True when mixAds returned more entries than the server sent, meaning at least one ad entry
     * was added.
     */
    public boolean adsInserted = false;
    public boolean loading = false;
    public ProgressBar progressBar;

    /**
     * Static, so it outlives any one fragment instance. It is null while a load is pending or
     * after one fails, and is set only once the grid has been built.
     */
    public static IModel loadedModel;

    public NativeAdsManager.AdsCallback refreshCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefsHelper = AppPrefs.getInstance(getContext());
        // A non-null bundle means the fragment is being recreated from saved state.
        hasSavedState = savedInstanceState != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Only the root view is kept here; the grid is attached later by initRecyclerView, once
        // data has arrived.
        return rootView = inflater.inflate(R.layout.fragment_trending_wallpapers, container, false);

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NativeAdsManager.removeCallback(refreshCallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public static void initRecyclerView(@NonNull LiveWallPaperFragment fragment) {
        Log.d("LiveWallPapers","initRecyclerView: init recyclerview");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.activity, 3);
        RecyclerView recyclerView = fragment.rootView.findViewById(R.id.GridrecyclerView);

        AdSpanSizeLookup spanSizeLookup = new AdSpanSizeLookup(fragment);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives the list reference as it stands now, so this must follow the
        // wallPapers replacement in handleResult.
        fragment.adapter = new VideoAdapter(fragment.activity, fragment.wallPapers);
        recyclerView.setAdapter(fragment.adapter);

        // This uses getView(), which is null once the view is destroyed; in handleResult any
        // exception it throws is dropped by the surrounding catch.
        fragment.getView().findViewById(R.id.cardviewDlbWall).setVisibility(View.VISIBLE);

    }

    public final void loadLiveWallPapers() {
        // Cleared first, so a model from an earlier load is not taken as current while this one is
        // in flight.
        loadedModel = null;
        progressBar.setVisibility(View.VISIBLE);
        loading = true;
        WallpaperApi wallpaperApi = WallpaperApi.getInstance(activity);
        // onItemInserted carries results, onItemChanged is used here as the error path, and
        // removals are ignored.
        ModelListener listener = new ModelListener() {
            @Override
            public void onItemInserted(int status, IModel model) {
                LiveWallPaperFragment.deliverResult(LiveWallPaperFragment.this, status, model);
            }

            @Override
            public void onItemRemoved(int position) {

            }

            @Override
            public void onItemChanged(int position, IModel item) {
                try {
                    // The check runs both before posting and inside the runnable, because the
                    // activity can finish between those two moments.
                    if (LiveWallPaperFragment.isUnavailable(LiveWallPaperFragment.this)) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (LiveWallPaperFragment.isUnavailable(LiveWallPaperFragment.this))
                                return;
                            try {
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                AppUtils.showShortToast(activity, "Error in loading data");
                            } catch (Exception ignored) {

                            }

                        }
                    });
                } catch (Exception ignored) {

                }
            }
        };

        // These fixed parameters go with every request: index 1, limit 1000 and empty values for
        // the other keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "");
        params.put("index", "1");
        params.put("limit", "1000");
        params.put("avoid_item_ids", "");
        params.put("event_items_count", "");
        LiveWallPaperParser parser = new LiveWallPaperParser(wallpaperApi.context, listener);
        ApiRequester requester = new ApiRequester(parser.context, parser);
        Context context = parser.context;

        // Server URL from the stored config, falling back to the default endpoint
        String url = null;
        // A stored URL is used only if it is non-empty and contains "http". For example, a stored
        // "live/list" falls back to the built-in default, as does a missing application instance.
        AndroWallyApplication application = AndroWallyApplication.instance;
        if (application != null) {
            SharedPreferences prefs = AppPrefs.getInstance(application).prefs;
            if (prefs != null) url = prefs.getString("URL_LIVE_WALL", null);
            if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                url = "https://wallpapers.example/wallpaper/api/v1/get_live_wallpaper.php";
            }
        } else {
            url = "https://wallpapers.example/wallpaper/api/v1/get_live_wallpaper.php";
        }
        String requestUrl = WallpaperApi.applyBaseUrl(context, url);
        requester.extraParams = params;
        // The status value 100000 is passed back to handleResult, which acts on no other value.
        requester.send(requestUrl, 100000, parser);
    }

    /**
     * Static bridge for the anonymous callbacks. It returns true when no activity is attached or
     * the activity is finishing.
     */
    public static boolean isUnavailable(LiveWallPaperFragment fragment) {
        return fragment.isActivityUnavailable();
    }
    public final boolean isActivityUnavailable() {
        if (activity == null) return true;
        else return activity.isFinishing();
    }

    public static void deliverResult(LiveWallPaperFragment fragment, int status, IModel model) {
        fragment.handleResult(status, model);
    }
    public final void handleResult(int status, IModel model) {
        try {
            if (isActivityUnavailable()) return;

            // Any other status, or a null or different model type, returns silently, leaving the
            // progress bar visible and loading true.
            if (status == 100000) {
                if (model != null && model instanceof WallPaperInfoModel) {
                    WallPaperInfoModel infoModel = (WallPaperInfoModel) model;
                    List<WallPaper> items = infoModel.getList();
                    // For example, if 20 items arrive and mixAds returns 23 entries at this
                    // frequency, adsInserted becomes true.
                    int freq = NativeAdsManager.getFrequency();
                    wallPapers = NativeAdsManager.mixAds(freq, items);

                    adsInserted = wallPapers.size() > items.size();
                    // The list is prepared on the caller's thread, while all view work is posted
                    // to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isUnavailable(LiveWallPaperFragment.this)) return;
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                initRecyclerView(LiveWallPaperFragment.this);

                                // This is set only after initRecyclerView succeeds, so if building
                                // the grid throws, loadedModel stays null.
                                loadedModel = model;
                            } catch (Exception ignored) {

                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while the result is processed becomes a toast, unless the activity is
            // already gone.
            if (isActivityUnavailable()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isUnavailable(LiveWallPaperFragment.this)) return;
                    try {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        AppUtils.showShortToast(activity, "Error in loading data. Please try again later");
                    } catch (Exception ignored) {

                    }

                }
            });
        }
    }
}

/*
 * Fragment for the trending wallpaper grid. onViewCreated calls setupContent, which starts at most
 * one load at a time from the static cachedModel, the stored JSON through TrendingCacheLoader, or
 * a WallpaperApi fetch; each path ends in onModelLoaded, which mixes native ads in and builds the
 * grid on the UI thread. setupContent also wires the double wallpaper button and registers a
 * NativeAdsManager callback that adds ads to an already shown list once; onDestroyView unregisters
 * it. The loading and adsInserted flags stop loads and ad insertion from repeating.
 */
package app.ui.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import app.ads.interstitial.InterstitialAdsHelper;
import app.analytics.AppPrefs;
import app.api.WallpaperApi;
import app.api.callback.ModelListener;
import app.util.AppUtils;
import app.wallpaper.adapter.WallpaperAdapter;
import ads.admob.nativeads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

public class TrendingFragment extends Fragment {

    public List<WallPaper> wallpapers = new ArrayList<>();
    public WallpaperAdapter adapter;
    public View rootView;
    public Activity activity;
    public NativeAdsManager.AdsCallback refreshCallback;
    public ProgressBar progressBar;
    /**
     * True after a recreation from saved state or when the launching intent asks for the cache;
     * false means a network fetch.
     */
    public boolean useCache = false;
    public boolean loading = false;
    /**
     * Static and shared by all instances; cleared when each fetch starts and set once a list is
     * shown.
     */
    public static IModel cachedModel;
    public boolean adsInserted = false;

    public AppPrefs preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        preferences = AppPrefs.getInstance(getContext());

        // A restored fragment reads the cache instead of fetching again.
        useCache = savedInstanceState != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_trending_wallpapers, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NativeAdsManager.removeCallback(refreshCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    public final void loadWallpapers() {
        // Cleared before the request so a failed fetch leaves no stale model.
        cachedModel = null;
        WallpaperApi.getInstance(getActivity()).fetchTrendingWallpapers(new ModelListener() {
            @Override
            public void onItemInserted(int requestCode, IModel model) {
                // deliverModel forwards to onModelLoaded, which posts its view work itself.
                deliverModel(TrendingFragment.this, requestCode, model);
            }

            @Override
            public void onItemChanged(int requestCode, IModel model) {
                // The failure path: it clears loading, hides the progress bar and shows a toast;
                // the catch covers a detached fragment whose getActivity returns null.
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            AppUtils.showShortToast(activity, "Error in loading data");
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemRemoved(int requestCode) {

            }
        }, "2");
    }


    /**
     * A load starts only when there is no list or adapter, none is in flight, the activity is
     * alive and the view exists; the button and the ad callback below are set up on each call
     * while the activity is alive and the view exists.
     */
    public void setupContent() {

        if ((wallpapers == null || wallpapers.size() == 0
                || adapter == null) && !loading && (activity != null && !activity.isFinishing()) && getView() != null) {
            // Set before any path starts, so a second call cannot start a parallel load.
            loading = true;
            if (progressBar == null) {
                progressBar = getView().findViewById(R.id.pBar);
            }
            progressBar.setVisibility(View.VISIBLE);

            if (!useCache && activity != null && !activity.isFinishing()) {
                try {
                    Bundle extras = activity.getIntent().getExtras();
                    // A launch intent carrying imagepkg selects the cache unless use_cache is
                    // present and not "1"; with use_cache absent the default "1" applies.
                    // cachedModel is cleared so the stored JSON is reread instead of the in-memory
                    // model.
                    if (extras != null && extras.containsKey("imagepkg")) {
                        String caching = extras.getString("use_cache", "1");
                        if (!AppUtils.isEmptyOrNull(caching) && caching.equals("1")) {
                            useCache = true;
                            cachedModel = null;
                        }
                    }
                } catch (Exception ex) {


                }
            }

            // In-memory model directly, stored JSON on a background thread, or the network, in
            // that order of preference.
            if (useCache && cachedModel != null) {
                onModelLoaded(100000, cachedModel);
            } else if (useCache) {
                new Thread(new TrendingCacheLoader(TrendingFragment.this)).start();
            } else {
                loadWallpapers();
            }
        }

        if (activity != null && !activity.isFinishing() && getView() != null) {
            getView().findViewById(R.id.ivDoubleWallpaper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, DoubleWallpaperActivity.class);
                    InterstitialAdsHelper.showInterstitial(activity,  intent, -1, true, false);
                }
            });
            refreshCallback = new NativeAdsManager.AdsCallback() {
                @Override
                public void onAdsReady(Object ads, int adsType) {

                    // Ads are added only once and only when the grid already shows items; the list
                    // is refilled in place because the adapter holds this same list object.
                    if (getActivity() != null && !getActivity().isFinishing() && !adsInserted) {
                        if (adapter != null && adapter.getItemCount() > 0) {
                            List<WallPaper> mwallpapers = new ArrayList<>(wallpapers);
                            int frequency = NativeAdsManager.getFrequency();
                            mwallpapers = NativeAdsManager.mixAds(frequency, mwallpapers);
                            // Example: 30 wallpapers mixed into 33 items sets the flag, so later
                            // callbacks skip the insertion.
                            adsInserted = mwallpapers.size() > wallpapers.size();
                            wallpapers.clear();
                            wallpapers.addAll(mwallpapers);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            NativeAdsManager.addCallback(refreshCallback);
        }


    }

    /**
     * Static entry points used by the runnables TrendingCacheLoader posts.
     */
    public static void deliverModel(TrendingFragment fragment, final int requestCode, final IModel model) {

        fragment.onModelLoaded(requestCode, model);
    }

    public static void retryLoad(TrendingFragment fragment) {
        fragment.loadWallpapers();
    }

    /**
     * Code 100000 with a WallPaperInfoModel fills the grid; another model type or an exception
     * only clears loading, and any other code changes nothing and leaves loading set.
     */
    public final void onModelLoaded(final int requestCode, final IModel model) {
        if (requestCode == 100000) {

            try {
                if (model != null && model instanceof WallPaperInfoModel) {
                    List<WallPaper> tempWallpaper = ((WallPaperInfoModel) model).getList();

                    int frequency = NativeAdsManager.getFrequency();
                    // Mixing runs on the calling thread; only the view work is posted.
                    wallpapers = NativeAdsManager.mixAds(frequency, tempWallpaper);
                    adsInserted = wallpapers.size() > tempWallpaper.size();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                initRecyclerView(TrendingFragment.this);
                                // Stored only once the grid is built.
                                cachedModel = model;
                            } catch (Exception ex) {

                            }
                        }
                    });


                } else {
                    loading = false;
                }
            } catch (Exception ex) {
                loading = false;
            }
        }


    }

    public static void initRecyclerView(TrendingFragment fragment) {
        Log.d("RandomWallpaper", "initRecyclerView: init recyclerview");
        GridLayoutManager manager = new GridLayoutManager(fragment.activity, 3);
        RecyclerView recyclerView = fragment.rootView.findViewById(R.id.GridrecyclerView);
        manager.setSpanSizeLookup(new TrendingSpanLookup(fragment));
        recyclerView.setLayoutManager(manager);

        fragment.adapter = new WallpaperAdapter(fragment.activity, fragment.wallpapers);

        recyclerView.setAdapter(fragment.adapter);

        // The banner refresh and scroll listener are added only for a non-empty list; the double
        // wallpaper card below is shown in either case.
        if (fragment.wallpapers != null && fragment.wallpapers.size() > 0 ) {
            if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) fragment.getActivity()).refreshBanner();
            }
            recyclerView.addOnScrollListener(new TrendingScrollListener(fragment));
        }

        fragment.getView().findViewById(R.id.cardviewDlbWall).setVisibility(View.VISIBLE);
    }


}

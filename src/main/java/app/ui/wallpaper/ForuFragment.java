/*
 * Shows a three-column grid of trending wallpapers with native ads mixed in. Data arrives either
 * from ForuLoadTask, which replays a stored response, or from loadData, which asks WallpaperApi
 * and gets its answer through a ModelListener; both paths end in onDataLoaded. That method mixes
 * ads into the list, records whether any were added, and moves to the UI thread to hide the
 * progress bar and build the grid through initRecyclerView. The wallpapers list and the
 * adsInserted flag are shared with ForuRefreshCallback and ForuSpanSizeLookup.
 */
package app.ui.wallpaper;

import android.app.Activity;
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

import ads.admob.nativeads.NativeAdsManager;
import app.analytics.AppPrefs;
import app.api.WallpaperApi;
import app.api.callback.ModelListener;
import app.wallpaper.adapter.WallpaperAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ForuFragment extends Fragment {

    /**
     * Backing list for the grid; replaced in onDataLoaded, edited in place by ForuRefreshCallback
     * and read by position in ForuSpanSizeLookup.
     */
    public List<WallPaper> wallpapers = new ArrayList<>();
    public WallpaperAdapter adapter;
    public Activity activity;

    public View rootView;
    public boolean hasSavedState = false;
    public AppPrefs settings;
    public ProgressBar progressBar;

    /**
     * Static, so every instance shares it; loadData clears it and the UI-thread step of
     * onDataLoaded sets it once the grid is built.
     */
    public static IModel cachedModel;
    public NativeAdsManager.AdsCallback refreshCallback;

    public ForuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        settings = AppPrefs.getInstance(getContext());
        hasSavedState = savedInstanceState!=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_foru_wallpapers, container, false);
        progressBar = rootView.findViewById(R.id.pBar);
        return rootView;
    }


    /**
     * True from the start of loadData until a result or an error has been handled on the UI
     * thread.
     */
    public boolean loading = false;

    public static boolean isFragmentGone(ForuFragment fragment) {
        return fragment.isActivityGone();
    }

    /**
     * Only code 100000 with a WallPaperInfoModel is acted on; any other code, a null model or
     * another model type returns without hiding the progress bar, and exceptions are swallowed.
     */
    public void onDataLoaded(int code, final IModel model) {
        try {

            if (isActivityGone())return;
            if(code== 100000 && model!=null){
                if(model instanceof WallPaperInfoModel){


                    WallPaperInfoModel bean = (WallPaperInfoModel)model;
                    List<WallPaper> dataList = bean.getList();



                    // If 30 wallpapers come back as 33 entries, ads went in and the flag below
                    // becomes true; equal sizes leave it false, so a later ad callback may still
                    // mix.
                    wallpapers = NativeAdsManager.mixAds(NativeAdsManager.getFrequency(),dataList);

                    // The list grew, so ads were mixed in
                    adsInserted = wallpapers.size()>dataList.size();

                    // The listener may call in off the main thread, so view work is posted, and
                    // the fragment is checked again because its activity can finish before the
                    // runnable runs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (isFragmentGone(ForuFragment.this))return;
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                initRecyclerView(ForuFragment.this);
                                cachedModel = model;
                            }catch (Exception e){}
                        }
                    });

                }
            }


        }catch (Exception e){}
    }




    public final boolean isActivityGone() {
        return activity==null||activity.isFinishing();
    }


    /**
     * Touches progressBar, so it must run after onCreateView.
     */
    public final void loadData()
    {

        cachedModel = null;
        progressBar.setVisibility(View.VISIBLE);
        loading = true;

        WallpaperApi api = WallpaperApi.getInstance(activity);

        api.fetchTrendingWallpapers(new ModelListener() {
            @Override
            public void onItemInserted(int code, IModel iModel) {
                onDataLoaded(code ,iModel);
            }

            // Treated as the failure path: loading ends, the progress bar is hidden and a toast is
            // shown.
            @Override
            public void onItemChanged(int i, IModel iModel) {

                try{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFragmentGone(ForuFragment.this))return;
                            try{
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                AppUtils.showShortToast(activity, "Error in loading data");
                            }catch (Exception e){}
                        }
                    });
                }catch (Exception e){}


            }

            @Override
            public void onItemRemoved(int i) {
            }
        }, "1");
    }

    public boolean adsInserted = false;


    /**
     * Builds a new layout manager and adapter on each call, over whatever fragment.wallpapers
     * holds at that moment.
     */
    public static void initRecyclerView(final ForuFragment fragment) {
        Log.d("RandomWallpaper", "initRecyclerView: init recyclerview");
        final Activity activity = fragment.activity;


        GridLayoutManager layoutManager    = new GridLayoutManager(activity, 3);
        RecyclerView recyclerView       = (RecyclerView) fragment.rootView.findViewById(R.id.GridrecyclerView);



        layoutManager.setSpanSizeLookup(new ForuSpanSizeLookup(fragment));


        recyclerView.setLayoutManager(layoutManager);
        // ForuRefreshCallback later edits fragment.wallpapers in place and calls
        // notifyDataSetChanged on this adapter.
        fragment.adapter = new WallpaperAdapter(activity,fragment.wallpapers);



        recyclerView.setAdapter(fragment.adapter);


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the ad callback so it stops touching this fragment's list and adapter once
        // the views are gone.
        NativeAdsManager.removeCallback(refreshCallback);
    }
}

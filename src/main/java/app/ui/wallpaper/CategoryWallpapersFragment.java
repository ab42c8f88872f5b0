/*
 * Fetches the category list through WallpaperApi and shows it as a vertical list, inserting a
 * medium-rectangle banner entry when there are more than eight categories. loadCategories starts
 * the request; onModelLoaded takes the result, adds the ad entry and posts adapter creation to the
 * UI thread, while onItemChanged is the error path. Before doing work, and again inside each
 * posted runnable, the code checks that the host activity still exists and is not finishing, since
 * it can go away between posting and running. The static cachedModel is cleared when a load starts
 * and set only once a non-empty list is on screen.
 */
package app.ui.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppPrefs;
import app.api.WallpaperApi;
import app.api.callback.ModelListener;
import app.util.AppUtils;
import app.wallpaper.adapter.CategoryAdapter;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.CategoryInfoModel;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryWallpapersFragment extends Fragment {
    public static IModel cachedModel;

    public Activity activity;
    public AppPrefs preferences;
    public ProgressBar progressBar;
    public View rootView;
    public CategoryAdapter adapter;
    public List<Category> categories = new ArrayList<>();

    public boolean restoredFromState = false;
    public boolean loading = false;

    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured once here and used for all later UI posting, so the guards test
        // this reference instead of calling getActivity().
        activity = getActivity();
        preferences = AppPrefs.getInstance(getContext());
        restoredFromState = savedInstanceState != null;

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getActivity(), initializationStatus -> {
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_category_list, container, false);

        adContainer = rootView.findViewById(R.id.AdContainer1);

        progressBar = rootView.findViewById(R.id.pBar);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Static alias for isActivityGone, used from the anonymous listener and runnables.
     */
    public static boolean isHostGone(CategoryWallpapersFragment fragment) {
        return fragment.isActivityGone();
    }

    /**
     * Each call recreates the layout manager and a new CategoryAdapter over the current
     * categories. It relies on rootView from onCreateView.
     */
    public static void initRecyclerView(CategoryWallpapersFragment fragment) {
        Log.d("CategoryWallPapers", "initRecyclerView: init recyclerview");
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                fragment.activity, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = fragment.rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        fragment.adapter = new CategoryAdapter(fragment.activity, fragment.categories);
        recyclerView.setAdapter(fragment.adapter);
    }


    /**
     * Inserts one ad entry at index 6, and only when the list holds more than eight entries. For
     * example, ten categories become eleven, with the ad as the seventh item. An AdMob unit id
     * from prefs takes precedence over an AppLovin id, and with neither set the list is left
     * unchanged. The ad view is only created and attached to the entry here, with adsType 1 and
     * isAds set.
     */
    public final void addAdToCategories() {
        AndroWallyApplication.isAppReady();
        // A null list also returns here, before any prefs are read.
        if (categories == null || categories.size() <= 8) return;

        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        // A null prefs object is treated like a missing id.
        String admobId = prefs.prefs != null ? prefs.prefs.getString("admob_rect_banner_id", null) : null;
        String applovinId = prefs.prefs != null ? prefs.prefs.getString("applovin_rect_banner_id", null) : null;

        if (!AppUtils.isEmptyOrNull(admobId)) {
            AdView adView = new AdView(getActivity());
            adView.setAdUnitId(admobId);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            Category adCategory = new Category();
            adCategory.adsType = 1;
            adCategory.isAds = true;
            adCategory.nativeAd = adView;
            categories.add(6, adCategory);
        } else if (!AppUtils.isEmptyOrNull(applovinId)) {
            MaxAdView maxAdView = new MaxAdView(applovinId, MaxAdFormat.MREC, getActivity());
            Category adCategory = new Category();
            adCategory.adsType = 1;
            adCategory.isAds = true;
            adCategory.nativeAd = maxAdView;
            categories.add(6, adCategory);
        }
    }

    /**
     * Clears cachedModel, shows the progress bar and sets loading before requesting. Results go to
     * onModelLoaded, and onItemChanged hides the bar and shows an error toast unless the host is
     * gone.
     */
    public final void loadCategories() {
        cachedModel = null;
        progressBar.setVisibility(View.VISIBLE);
        loading = true;

        WallpaperApi api = WallpaperApi.getInstance(activity);
        ModelListener listener = new ModelListener() {
            @Override
            public void onItemInserted(int code, IModel model) {
                onModelLoaded(code, model);
            }


            @Override
            public void onItemChanged(int code, IModel model) {
                try {
                    // Checked before posting and again inside the runnable, because the activity
                    // can finish between the two.
                    if (isHostGone(CategoryWallpapersFragment.this)) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isHostGone(CategoryWallpapersFragment.this)) return;
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                AppUtils.showShortToast(activity, "Error in loading data");
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemRemoved(int position) {
            }
        };
        api.fetchCategories(listener);
    }

    /**
     * True when activity was never set or is finishing; an activity that is stopped but not
     * finishing still counts as present.
     */
    public final boolean isActivityGone() {
        Activity a = activity;
        if (a == null) return true;
        if (a.isFinishing()) return true;
        return false;
    }

    /**
     * Handles only tag 100005 with a CategoryInfoModel; other inputs and any exception are dropped
     * silently. The list is replaced and the ad inserted on the calling thread, before the UI
     * runnable builds the adapter from it.
     */
    public void onModelLoaded(int code, IModel model) {
        try {
            if (isActivityGone()) return;
            if (code == 100005 && model != null) {
                if (model instanceof CategoryInfoModel) {
                    categories = ((CategoryInfoModel) model).getResult();
                    addAdToCategories();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isHostGone(CategoryWallpapersFragment.this)) return;
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                initRecyclerView(CategoryWallpapersFragment.this);
                                // An empty or null result is still shown but not cached, so
                                // cachedModel stays null.
                                if (categories != null && categories.size() > 0) {
                                    cachedModel = model;
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }
}

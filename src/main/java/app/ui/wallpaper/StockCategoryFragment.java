/*
 * Loads the list of stock wallpaper categories from a remote endpoint and shows it in a two-column
 * grid. onCreateView binds the progress bar and the ad container; loadCategories then shows the
 * progress bar and sends the request with status 100006. The listener passes results straight to
 * handleResult and reports failures through onItemChanged with a toast. handleResult stores the
 * categories, then on the UI thread hides the progress bar, builds the grid and caches the model
 * in the static cachedCategories when the list is non-empty. Callbacks check that the activity is
 * still present and not finishing before touching views.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.CategoryInfoModel;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.R;

import app.analytics.AppPrefs;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.callback.ModelListener;
import app.api.request.StockCategoryParser;
import app.util.AppUtils;
import app.wallpaper.adapter.StockCategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockCategoryFragment  extends Fragment {
    public Activity activity;
    public View rootView;
    public List<Category> categories = new ArrayList<>();
    public StockCategoryAdapter adapter;
    public AppPrefs prefsHelper;
    public boolean hasSavedState = false;
    public boolean loading = false;
    public ProgressBar progressBar;
    /**
     * Static, so it survives fragment recreation. It is cleared when a network load starts and set
     * only from a non-empty list that has been shown.
     */
    public static IModel cachedCategories;
    public LinearLayout adContainer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefsHelper = AppPrefs.getInstance(getContext());
        hasSavedState = savedInstanceState != null;

        // The completion listener does nothing, so nothing in this fragment waits for the ad SDK
        // to finish initializing.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_stock_category_list, container, false);
        adContainer = rootView.findViewById(R.id.AdContainer1);
        // Bound here, so loadCategories and handleResult may only run after onCreateView has
        // completed.
        progressBar = rootView.findViewById(R.id.pBar);
        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Static bridge for the anonymous callbacks. It returns true when no activity is attached or
     * the activity is finishing.
     */
    public static boolean isUnavailable(StockCategoryFragment fragment) {
        return fragment.isActivityUnavailable();
    }
    public final boolean isActivityUnavailable() {
        if (activity == null) return true;
        else return activity.isFinishing();
    }
    public static void initRecyclerView(@NonNull StockCategoryFragment fragment) {
        Log.d("StockCategoryWallPapers","initRecyclerView: init recyclerview");
        // Two columns per row, with GridSpanLookup choosing how many each position takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.activity, 2);
        RecyclerView recyclerView = fragment.rootView.findViewById(R.id.GridrecyclerView);

        GridSpanLookup spanSizeLookup = new GridSpanLookup(fragment);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives the categories reference as it stands now, so this must run after
        // handleResult has assigned it.
        fragment.adapter = new StockCategoryAdapter(fragment.activity, fragment.categories);
        recyclerView.setAdapter(fragment.adapter);
    }

    public final void loadCategories() {
        // Cleared before the request, so a failed or empty load leaves no cached model behind.
        cachedCategories = null;
        progressBar.setVisibility(View.VISIBLE);
        loading = true;
        WallpaperApi wallpaperApi = WallpaperApi.getInstance(activity);
        // Success goes directly to handleResult, onItemChanged is the failure path, and removals
        // are ignored.
        ModelListener listener = new ModelListener() {
            @Override
            public void onItemInserted(int status, IModel model) {
                handleResult(status, model);
            }

            @Override
            public void onItemRemoved(int position) {

            }

            @Override
            public void onItemChanged(int position, IModel item) {
                try {
                    if (isUnavailable(StockCategoryFragment.this)) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The check is repeated inside the runnable, because the activity
                                // can finish after the task is posted.
                                if (isUnavailable(StockCategoryFragment.this)) return;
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

        // No extra query values are sent to this endpoint.
        HashMap<String, String> params = new HashMap<>();
        StockCategoryParser parser = new StockCategoryParser(wallpaperApi.context, listener);
        ApiRequester requester = new ApiRequester(parser.context, parser);
        Context context = parser.context;

        // Server URL from the stored config, falling back to the default endpoint
        String url = null;
        // A stored URL counts only if it is non-empty and contains "http". For example, an empty
        // preference, or no application instance, selects the built-in default.
        AndroWallyApplication application = AndroWallyApplication.instance;
        if (application != null) {
            SharedPreferences prefs = AppPrefs.getInstance(application).prefs;
            if (prefs != null) url = prefs.getString("URL_STOCK_CATEGORY_LIST", null);
            if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                url = "https://wallpapers.example/wallpaper/api/v1/get_stock_category_with_img_new.php";
            }
        } else {
            url = "https://wallpapers.example/wallpaper/api/v1/get_stock_category_with_img_new.php";
        }
        // The final address comes from WallpaperApi.applyBaseUrl, using the parser's context.
        String requestUrl = WallpaperApi.applyBaseUrl(context, url);
        requester.extraParams = params;
        // 100006 must match the status handleResult checks. StockCategoryLoadTask uses the same value
        // for cached data.
        requester.send(requestUrl, 100006, parser);

    }
    /**
     * Also called by StockCategoryLoadTask with a model parsed from preferences.
     */
    public void handleResult(int status, IModel model) {
        try {
            if (isActivityUnavailable()) return;

            // Any other status, a null model or another model type is ignored, leaving the
            // progress bar shown and loading true.
            if (status == 100006) {
                if (model != null) {
                    if (model instanceof CategoryInfoModel) {
                        CategoryInfoModel infoModel = (CategoryInfoModel) model;
                        // Assigned before the runnable is posted, so initRecyclerView passes this
                        // new list to the adapter.
                        categories = infoModel.getResult();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isUnavailable(StockCategoryFragment.this)) return;
                                    loading = false;
                                    progressBar.setVisibility(View.GONE);
                                    initRecyclerView(StockCategoryFragment.this);
                                    // Only a non-empty list is cached. For example, zero
                                    // categories leaves cachedCategories as it was, which is null
                                    // after loadCategories.
                                    if (categories != null && categories.size() > 0)
                                        cachedCategories = model;
                                } catch (Exception ignored) {

                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }
}

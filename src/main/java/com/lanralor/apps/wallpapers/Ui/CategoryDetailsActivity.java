/*
 * Screen for one category's wallpapers. onCreate reads the Category extra, sets the title and
 * posts a list request through ApiRequester, with a WallPaperListParser whose
 * CategoryDetailsLoadListener is bound to this activity. displayModel takes the parsed list, mixes
 * native ad rows into it and, on the UI thread, hides the loading text and builds the grid with
 * initRecyclerView. wallPapers is the state shared between these steps, so it has to be replaced
 * before initRecyclerView runs.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.R;

import ads.admob.nativeads.NativeAdsManager;
import app.analytics.AppPrefs;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.request.WallPaperListParser;
import app.listeners.AdBannerActivity;
import app.listeners.CategoryDetailsLoadListener;
import app.listeners.CategorySpanSizeLookup;
import app.util.AppConfig;
import app.util.AppUtils;
import app.wallpaper.adapter.WallpaperAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the wallpapers of one category (extra "cat") in a three-column grid; a tap opens
 * WallpaperDetails through WallpaperAdapter. Built like StockCategoryDetailsActivity, on the
 * get_wallpaper_cat_wise endpoint.
 */
public class CategoryDetailsActivity extends AdBannerActivity {

    /**
     * Set in onCreate from the "cat" extra. If the intent has no extras or no category, onCreate
     * fails here, before any request is sent.
     */
    public Category category;

    /**
     * Starts empty and is replaced rather than filled by displayModel. The adapter gets whichever
     * list is current when initRecyclerView runs.
     */
    public List<WallPaper> wallPapers = new ArrayList<>();
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail);

        category = (Category) getIntent().getExtras().getSerializable("cat");
        titleView = findViewById(R.id.tv_category);
        titleView.setText(category.getCatName());

        AndroWallyApplication.incrementRatingCounter();

        WallpaperApi api = WallpaperApi.getInstance(this);
        // Same request as the stock category screen: first page, up to 1000 items.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "");
        params.put("index", "1");
        params.put("limit", "1000");
        params.put("avoid_item_ids", "");
        params.put("event_items_count", "");
        // Appending the id to an empty string turns it into the text form the form parameters
        // need.
        params.put("cat_id", category.getCatId() + "");

        WallPaperListParser parser = new WallPaperListParser(api.context, new CategoryDetailsLoadListener(this));
        ApiRequester requester = new ApiRequester(parser.context, parser);
        // The URL is resolved in order: the stored "URL_POST_LIST" preference, then AppConfig. A
        // missing application instance or missing prefs also ends in the AppConfig URL.
        String url = null;
        AndroWallyApplication application = AndroWallyApplication.instance;
        if (application != null) {
            SharedPreferences preferences = AppPrefs.getInstance(application).prefs;
            if (preferences != null) {
                url = preferences.getString("URL_POST_LIST", null);
            }
        }
        // A stored URL is used only if it is non-empty and contains "http".
        if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
            url = AppConfig.categoryWallpapersUrl;
        }
        // extraParams is set after the requester is built but before send, so these parameters go
        // out with this request.
        requester.extraParams = params;
        requester.send(WallpaperApi.applyBaseUrl(parser.context, url), 100000, parser);

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadBanner(this, null);
    }

    /**
     * Reads activity.wallPapers at call time, so it has to run after displayModel has replaced the
     * list. Each call makes a new three-column layout manager, with span sizes from
     * CategorySpanSizeLookup, and a new adapter.
     */
    public static void initRecyclerView(CategoryDetailsActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.GridrecyclerView3);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(activity));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new WallpaperAdapter(activity, activity.wallPapers));
    }

    /**
     * Acts only on type 100000 with a WallPaperInfoModel; a failed load leaves the loading text
     * visible.
     */
    public void displayModel(int type, IModel model) {
        try {
            if (type == 100000 && model instanceof WallPaperInfoModel) {
                // Example from the tests: with frequency 2 and ids 1, 2, -5, 3, mixAds returns
                // five rows in the order -5, 1, 2, ad, 3.
                wallPapers = NativeAdsManager.mixAds(NativeAdsManager.getFrequency(), ((WallPaperInfoModel) model).getList());
                // runOnUiThread runs the view changes at once when called on the main thread, and
                // posts them there when called from any other thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            findViewById(R.id.tv_loading).setVisibility(View.GONE);
                            initRecyclerView(CategoryDetailsActivity.this);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}

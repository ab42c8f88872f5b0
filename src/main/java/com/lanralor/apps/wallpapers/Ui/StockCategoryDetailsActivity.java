/*
 * Shows one stock wallpaper category as a three-column grid. onCreate reads the Category from the
 * "cat" extra and sets the title. It then either rebuilds the grid from the static cachedModel or
 * sends a request through ApiRequester, with a StockWallPaperParser and a
 * StockCategoryDetailsLoadListener bound to this activity. loadWallPaperList accepts a
 * WallPaperInfoModel under type code 100000 and mixes native ads into its list. On the UI thread
 * it hides the loading text, builds the grid and stores the model in cachedModel, which back press
 * and a finishing destroy clear.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import app.api.request.StockWallPaperParser;
import app.listeners.AdBannerActivity;
import app.listeners.StockCategoryDetailsLoadListener;
import app.listeners.StockSpanSizeLookup;
import app.wallpaper.adapter.WallpaperAdapter;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockCategoryDetailsActivity extends AdBannerActivity {

    /**
     * Set from the "cat" extra in onCreate, before the title and the request read its name and id.
     */
    public Category category;

    /**
     * Holds the ad-mixed list that the adapter shows; loadWallPaperList replaces the whole list
     * object, so initRecyclerView must run after that replacement to see the new items.
     */
    public List<WallPaper> wallPapers = new ArrayList<>();
    /**
     * Static, so it outlives an activity instance: a recreated screen reuses the loaded model
     * instead of requesting again. It is set only after the grid is built, and cleared on back
     * press or a finishing destroy.
     */
    public static IModel cachedModel = null;
    public TextView titleView;
    public boolean dataLoaded = false;

    @Override
    public void onBackPressed() {
        // Clearing the cache first means the next time this screen opens, for any category, it
        // loads fresh data.
        cachedModel = null;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the screen is closed for good, its model is not shown for the next category.
        if (isFinishing()) cachedModel = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail);

        dataLoaded = savedInstanceState != null;
        findViewById(R.id.AdContainer1);
        // After this assignment dataLoaded is true, so the branch below turns only on whether
        // cachedModel is set.
        dataLoaded = true;
        category = (Category) getIntent().getExtras().getSerializable("cat");

        titleView = findViewById(R.id.tv_category);
        String title = category.getCatName();
        titleView.setText(title);

        AndroWallyApplication.incrementRatingCounter();
        // With a cached model the network request is skipped and the grid is rebuilt through the
        // same method a fresh response goes through.
        if (dataLoaded && cachedModel != null) {
            loadWallPaperList(100000, cachedModel);
        } else {
            // Reset here so an earlier model is not reused while the new request is pending.
            cachedModel = null;
            WallpaperApi api = WallpaperApi.getInstance(this);
            String cat_id = category.getCatId() + "";
            StockCategoryDetailsLoadListener listener = new StockCategoryDetailsLoadListener(this);

            // Request fields: index 1 with limit 1000 and the category id; type, avoid_item_ids
            // and event_items_count are sent as empty strings.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "");
            params.put("index", "1");
            params.put("limit", "1000");
            params.put("avoid_item_ids", "");
            params.put("event_items_count", "");
            params.put("cat_id", cat_id);

            // The parser holds the listener, and the requester is built on the parser's context
            // and given the same parser again in send.
            StockWallPaperParser parser = new StockWallPaperParser(api.context, listener);
            ApiRequester requester = new ApiRequester(parser.context, parser);
            Context context = parser.context;
            AndroWallyApplication application = AndroWallyApplication.instance;
            String url;
            // With an application instance, the stored "URL_STOCK_POST_LIST" value is used only
            // when it is non-empty and contains "http". A stored value without "http", or a
            // missing preference store, falls back to the built-in endpoint.
            if (application != null) {
                SharedPreferences preferences = AppPrefs.getInstance(application).prefs;
                if (preferences != null) {
                    url = preferences.getString("URL_STOCK_POST_LIST", null);
                } else {
                    url = null;
                }
                // fall back to the built-in endpoint when no usable URL is stored
                if (AppUtils.isEmptyOrNull(url) || !url.contains("http")) {
                    url = "https://wallpapers.example/wallpaper/api/v1/get_stock_wallpaper_cat_wise.php";
                }
            } else {
                // Without an application instance the preferences are not read and the built-in
                // endpoint is used directly.
                url = "https://wallpapers.example/wallpaper/api/v1/get_stock_wallpaper_cat_wise.php";
            }
            String requestUrl = WallpaperApi.applyBaseUrl(context, url);
            // The parameters are attached to the requester before send is called.
            requester.extraParams = params;
            // 100000 is the same type code that loadWallPaperList acts on.
            requester.send(requestUrl, 100000, parser);
        }

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadBanner(this, null);
    }

    /**
     * Wires the grid: 3 columns, with StockSpanSizeLookup deciding how many columns each position
     * takes, and a WallpaperAdapter over the activity's current wallPapers list. It touches views,
     * so loadWallPaperList calls it from its UI-thread runnable.
     */
    public static void initRecyclerView(StockCategoryDetailsActivity activity) {
        Log.d("StockCategoryWallPapersDetil", "initRecyclerView: init recyclerview");
        RecyclerView recyclerView = activity.findViewById(R.id.GridrecyclerView3);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new StockSpanSizeLookup(activity));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new WallpaperAdapter(activity, activity.wallPapers));
        // The banner container is shown only for more than 10 items; the banner itself was
        // requested in onCreate.
        if (activity.wallPapers != null && activity.wallPapers.size() > 10)
            activity.findViewById(R.id.AdContainer1).setVisibility(View.VISIBLE);
    }

    /**
     * Only type 100000 with a WallPaperInfoModel does anything; other codes, null or other model
     * types return silently. Every exception is swallowed, so on failure the loading text stays on
     * screen and cachedModel keeps its old value.
     */
    public void loadWallPaperList(final int type, final IModel model) {
        try {
            if (type == 100000) {
                if (model != null && model instanceof WallPaperInfoModel) {
                    List<WallPaper> mDataList = ((WallPaperInfoModel) model).getList();
                    // The grid shows this ad-mixed list, built with the ad manager's frequency,
                    // not the raw mDataList.
                    wallPapers = NativeAdsManager.mixAds(NativeAdsManager.getFrequency(), mDataList);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(mDataList);
                    StringReader jsonReader = new StringReader(jsonString);
                    JsonElement data;
                    try {
                        JsonReader reader = new JsonReader(jsonReader);
                        data = JsonParser.parseReader(reader);
                        if (!(data instanceof JsonNull) && reader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonSyntaxException("Did not consume the entire document.");
                        }
                    } catch (MalformedJsonException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }

                    String itemMessage = "mDataList Item : " + data.toString();

                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                findViewById(R.id.tv_loading).setVisibility(View.GONE);
                                initRecyclerView(StockCategoryDetailsActivity.this);
                                // Cached only after the loading view is hidden and the grid is
                                // built; an exception in those steps leaves the cache unset, so
                                // the next onCreate fetches again.
                                cachedModel = model;
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Shows the user's favourite wallpapers in a three-column grid. onCreate bumps the rating counter
 * and reads the stored user id. It then builds a FavoriteWallPaperParser with a
 * FavoriteListLoadListener and runs a WallPaperLoadTask on a new thread. initRecyclerView builds
 * the grid from favoriteWallpapers, so it only shows results once that list has been filled.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;

import app.analytics.AppPrefs;
import app.api.WallpaperApi;
import app.api.request.FavoriteWallPaperParser;
import app.api.request.WallPaperLoadTask;
import app.listeners.AdBannerActivity;
import app.listeners.FavoriteListLoadListener;
import app.listeners.FavoriteSpanSizeLookup;
import app.wallpaper.adapter.WallpaperAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteListActivity extends AdBannerActivity {

    /**
     * Read by initRecyclerView; nothing in this class adds to it.
     */
    public List<WallPaper> favoriteWallpapers = new ArrayList<>();

    public TextView titleView;


    /**
     * Works like the download list: three spans per row and a banner above 6 items. With 6 or
     * fewer, the container's visibility is left as it is in the layout.
     */
    public static void initRecyclerView(FavoriteListActivity activity) {
        List<WallPaper> wallpaperList = activity.favoriteWallpapers;
        if(wallpaperList!=null&&wallpaperList.size()>0)
        {
            Log.d("FavoriteListActivity", "initRecyclerView: init recyclerview");
            RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.GridrecyclerView3);


            // FavoriteSpanSizeLookup decides how many of the three spans each item takes.
            GridLayoutManager gridLayoutManager  =new GridLayoutManager(activity, 3);
            gridLayoutManager.setSpanSizeLookup(new FavoriteSpanSizeLookup(activity));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(new WallpaperAdapter(activity, activity.favoriteWallpapers));
            if(activity.favoriteWallpapers!=null&&activity.favoriteWallpapers.size()>6) {
                activity.findViewById(R.id.AdContainer1).setVisibility(View.VISIBLE);
                activity.loadBanner(activity, null);
            }
            activity.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        }
        else{
            activity.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.category_detail);

        final LinearLayout linearLayout   = (LinearLayout) findViewById(R.id.AdContainer1);


        this.titleView = (TextView) findViewById(R.id.tv_category);

        this.titleView.setText("My Favorites");
        // Counted on every opening of this screen.
        AndroWallyApplication.incrementRatingCounter();
        AppPrefs appPrefs = AppPrefs.getInstance(this);

        final WallpaperApi api = WallpaperApi.getInstance(this);


        SharedPreferences preferences = appPrefs.prefs;
        // Concatenating with "" turns a missing value into text: if preferences are unavailable or
        // "u_id" is unset, userId becomes the four-letter string "null".
        String userId = "" + (preferences != null ? preferences.getString("u_id", null) : null) + "";
        FavoriteListLoadListener listener = new FavoriteListLoadListener(this);



        HashMap<String,String> extraParams = new HashMap<>();
        extraParams.put("user_id",userId);
        FavoriteWallPaperParser parser = new FavoriteWallPaperParser(api.context, listener);
        if(parser.callback!=null)
            parser.callback.onItemRemoved(100000);
        // The load runs on its own thread so that onCreate does not wait for it.
        new Thread(new WallPaperLoadTask(parser)).start();


        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}

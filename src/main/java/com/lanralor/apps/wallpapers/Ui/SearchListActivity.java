/*
 * Hosts a search screen with an edit field whose editor action is handled by
 * SearchEditorActionListener, a clear button, a back link and a results grid. The grid is not
 * built in onCreate. Instead, initRecyclerView builds it from the activity's wallPapers list once
 * that list holds results, wiring a 3-column layout, the adapter and a scroll listener that each
 * receive the activity.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;

import app.listeners.AdBannerActivity;
import app.listeners.SearchSpanSizeLookup;
import app.listeners.SearchEditorActionListener;
import app.listeners.SearchScrollListener;
import app.wallpaper.adapter.WallpaperAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends AdBannerActivity {
    public EditText searchEditText;
    public ImageView clearButton;
    public WallpaperAdapter resultsAdapter;
    public ProgressBar progressBar;
    /**
     * Starts empty and non-null; initRecyclerView reads it and skips building the grid while it is
     * empty.
     */
    public List<WallPaper> wallPapers = new ArrayList<>();
    public boolean pending = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list);
        // INVISIBLE hides the ad container but keeps its space in the layout, unlike GONE.
        findViewById(R.id.AdContainer1).setVisibility(View.INVISIBLE);
        searchEditText = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this, searchEditText));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only empties the text; the results list and grid are left as they are.
                searchEditText.setText("");
            }
        });
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Public and static, taking the activity as an argument, so it can be called once wallPapers
     * is filled; with a null or empty list it returns without touching any view.
     */
    public static void initRecyclerView(SearchListActivity activity) {
        Log.d("SearchListActivity", "initRecyclerView: init recyclerview");
        if (activity.wallPapers != null && activity.wallPapers.size() > 0) {
            // Grid of 3 columns. SearchSpanSizeLookup sets how many columns each item spans.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            RecyclerView recyclerView = activity.findViewById(R.id.GridrecyclerView4);
            gridLayoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(activity));
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter keeps its own copy of the activity's wallPapers list.
            activity.resultsAdapter = new WallpaperAdapter(activity, activity.wallPapers);
            // Saved in resultsAdapter, which stays null until a non-empty list has been shown.
            recyclerView.setAdapter(activity.resultsAdapter);
            recyclerView.addOnScrollListener(new SearchScrollListener(activity));
        }
    }
}

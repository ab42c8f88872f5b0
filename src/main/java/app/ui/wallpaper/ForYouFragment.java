/*
 * Fragment that shows the For You wallpaper grid. loadFromNetwork asks WallpaperApi for AI
 * wallpapers, sending success to parseAndDeliver and failure to onItemChanged; ForYouCacheLoader
 * feeds the same parseAndDeliver from stored JSON. parseAndDeliver mixes native ads into the list,
 * then on the UI thread hides the progress bar, builds the three-column grid with initRecyclerView
 * and records the model in the static cachedModel. rootView and progressBar are set in
 * onCreateView, so a load must start only after the view exists.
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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.R;

import app.analytics.AppPrefs;
import app.api.WallpaperApi;
import app.api.callback.ModelListener;
import app.util.AppUtils;
import app.wallpaper.adapter.WallpaperAdapter;
import ads.admob.nativeads.NativeAdsManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class ForYouFragment extends Fragment {

    /**
     * Replaced wholesale by parseAndDeliver; the adapter and ForYouSpanLookup read this same
     * field.
     */
    public List<WallPaper> wallpapers = new ArrayList<>();
    public WallpaperAdapter adapter;
    public View rootView;
    public Activity activity;
    public NativeAdsManager.AdsCallback refreshCallback;
    public ProgressBar progressBar;

    /**
     * True when the fragment is recreated from saved state.
     */
    public boolean restored = false;
    /**
     * Set when a network load starts, cleared when a list is shown or the load fails.
     */
    public boolean loading = false;
    public boolean adsInserted = false;
    /**
     * Static, so it is shared by every instance and outlives the fragment; cleared at the start of
     * each network load and set only after a list reaches the screen.
     */
    public static IModel cachedModel;

    public AppPrefs preferences;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        preferences = AppPrefs.getInstance(getContext());
        restored = bundle != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        rootView = inflater.inflate(R.layout.fragment_foru_wallpapers, container, false);
        progressBar = rootView.findViewById(R.id.pBar);

        return rootView;
    }

    /**
     * Same check as isActivityGone, callable from the loader's runnables.
     */
    public static boolean isFragmentGone(ForYouFragment fragment) {
        return fragment.isActivityGone();
    }

    /**
     * activity is captured in onCreate, so this reports gone until onCreate has run.
     */
    public final boolean isActivityGone() {
        if (activity == null) return true;
        if (activity.isFinishing()) return true;
        return false;
    }

    public final void loadFromNetwork() {
        // Cleared before the request so a failed load leaves no stale model behind.
        cachedModel = null;
        progressBar.setVisibility(View.VISIBLE);
        loading = true;
        WallpaperApi.getInstance(activity).fetchAiWallpapers(new ModelListener() {
            @Override
            public void onItemInserted(int requestCode, IModel model) {
                // parseAndDeliver posts its own UI work, so this callback may arrive on any
                // thread.
                parseAndDeliver(requestCode, model);

            }

            @Override
            public void onItemChanged(int requestCode, IModel model) {
                // The failure path: it clears loading, hides the progress bar and shows an error
                // toast on the UI thread.
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ForYouFragment.isFragmentGone(ForYouFragment.this)) return;
                            try {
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
            public void onItemRemoved(int requestCode) {

            }
        });

    }

    /**
     * Only request code 100000 with a WallPaperInfoModel is handled; any other input, or any
     * exception, returns without changing the list.
     */
    public void parseAndDeliver(final int requestCode, final IModel model) {
        try {
            if (isActivityGone()) return;
            if (requestCode == 100000) {
                if (model != null && model instanceof WallPaperInfoModel) {
                    final List<WallPaper> wallpapers = ((WallPaperInfoModel) model).getList();
                    // serialize the list and parse it back as a JSON document
                    String response = new Gson().toJson(wallpapers);
                    JsonReader reader = new JsonReader(new StringReader(response));
                    JsonElement jsonElement;
                    try {
                        // Gson writes a null list as JSON null; getAsJsonArray then throws below
                        // and the outer catch drops the delivery.
                        jsonElement = JsonParser.parseReader(reader);
                        if (!(jsonElement instanceof JsonNull) && reader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonSyntaxException("Did not consume the entire document.");
                        }
                    } catch (MalformedJsonException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                    jsonElement.getAsJsonArray();
                    // The field now holds the mixed list while the local still holds the plain
                    // one, which the size check below relies on.
                    this.wallpapers = NativeAdsManager.mixAds(NativeAdsManager.getFrequency(), wallpapers);
                    // True when mixAds added items, e.g. 30 wallpapers becoming 33.
                    // ForYouRefreshCallback then leaves the list alone.
                    adsInserted = this.wallpapers.size() > wallpapers.size();


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (ForYouFragment.isFragmentGone(ForYouFragment.this)) return;
                                loading = false;
                                progressBar.setVisibility(View.GONE);
                                initRecyclerView(ForYouFragment.this);
                                // Set only after the grid is built, so a cached model always
                                // matches a list that was shown.
                                cachedModel = model;
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }

        } catch (Exception ignored) {
        }
    }

    public static void initRecyclerView(ForYouFragment fragment) {
        Log.d("RandomWallpaper", "initRecyclerView: init recyclerview");
        // Three columns; ForYouSpanLookup makes ad items span the whole row.
        GridLayoutManager manager = new GridLayoutManager(fragment.activity, 3);
        RecyclerView recyclerView = fragment.rootView.findViewById(R.id.GridrecyclerView);
        manager.setSpanSizeLookup(new ForYouSpanLookup(fragment));
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same list object, so changes made to wallpapers in place show after
        // a notify.
        fragment.adapter = new WallpaperAdapter(fragment.activity, fragment.wallpapers);
        recyclerView.setAdapter(fragment.adapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NativeAdsManager.removeCallback(refreshCallback);
    }
}

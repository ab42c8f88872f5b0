/*
 * Binds wallpaper thumbnails to a grid and, on click, opens either the wallpaper or the video
 * detail screen depending on whether the item has a video path. The constructor copies the list,
 * and getItemViewType picks 500 or 2 from each item's isAds flag. onBindViewHolder then draws the
 * thumbnail, sets the play icon and installs the click handler for wallpaper rows.
 */
package app.wallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.interstitial.InterstitialAdsHelper;
import app.util.AppUtils;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.VIdeoDetailActivity;
import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import app.ui.adholder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of wallpapers mixed with ad rows. Rows of type 500 go through AdViewHolder.create and AdViewHolder.bind.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<WallPaper> wallpapers = new ArrayList<>();
    public Activity activity;

    public WallpaperAdapter(Activity activity, List<WallPaper> wallpapers) {

        // A null list becomes empty; the copy keeps later changes to the caller's list from
        // reaching the adapter.
        if (wallpapers == null) {
            wallpapers = new ArrayList<>();
        }
        this.activity = activity;
        this.wallpapers = new ArrayList<>(wallpapers);
    }

    @Override
    public int getItemCount() {
        if (wallpapers == null) {
            return 0;
        } else return wallpapers.size();
    }


    // 500 is an ad item, 2 a wallpaper item
    @Override
    public int getItemViewType(int position) {

        // position must lie within the list, which RecyclerView ensures while getItemCount matches
        // its size.
        if (wallpapers.get(position).isAds) {

            return 500;
        } else {
            return 2;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final WallPaper wallpaper = wallpapers.get(position);
        // Dispatches on the holder class, not the view type. Every holder that is not a
        // WallpaperViewHolder goes to AdViewHolder.bind.
        if (holder instanceof WallpaperViewHolder) {

            Log.d("CategoryAdapter", "onBindViewHolder: called.");
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
            // Read once per bind, so the play icon and the click handler act on the same value.
            final String videoPath = wallpaper.getVideoPath();

            if (!AppUtils.isEmptyOrNull(videoPath)) viewHolder.playIcon.setVisibility(View.VISIBLE);
            else
                viewHolder.playIcon.setVisibility(View.INVISIBLE);

            String imgPath = wallpaper.getImgPathThumbnailWebp();
            AppUtils.loadImage(activity, 0, imgPath, viewHolder.imageView);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks need a network; without one a toast is shown and nothing opens.
                    if (!AppUtils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, "Internet not available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Rows without a video path open the wallpaper details, video rows the video
                    // details.
                    if (AppUtils.isEmptyOrNull(videoPath)) {
                        // Both branches put the WallPaper under "imagepkg", once through a Bundle
                        // and once directly, so either detail screen reads the same extra key.
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("imagepkg", wallpaper);
                        Intent i = new Intent(activity, WallpaperDetails.class);
                        i.putExtras(mBundle);

                        InterstitialAdsHelper.showInterstitial(activity, i, -1, true, false);
                    } else {
                        Intent i = new Intent(activity, VIdeoDetailActivity.class);
                        i.putExtra("imagepkg", wallpaper);
                        InterstitialAdsHelper.showInterstitial(activity, i, -1, true, false);
                    }

                }
            });


        } else {
            AdViewHolder.bind(holder, wallpaper, activity);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Stays null only for a type other than 500 or 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 500:
                holder = AdViewHolder.create(parent);
                break;
            case 2:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_istitem, parent, false);
                holder = new WallpaperViewHolder(view);

        }
        return holder;
    }

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View playIcon;

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgview1);

            playIcon = itemView.findViewById(R.id.ivPlay);
        }
    }
}

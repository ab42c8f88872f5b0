/*
 * Shows a grid of video wallpaper thumbnails with ad rows mixed in according to each WallPaper's
 * isAds flag. onCreateViewHolder builds an AdViewHolder for type 500 and a VideoViewHolder for
 * type 2, and onBindViewHolder either draws a thumbnail or hands the row to AdViewHolder.bind. A
 * thumbnail click checks the network and asks for media permissions through Dexter. Once all of
 * them are granted, it opens the video details screen behind an interstitial.
 */
package app.wallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.VIdeoDetailActivity;

import app.ui.adholder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<WallPaper> videos = new ArrayList<>();
    public Activity activity;

    public VideoAdapter(Activity activity, List<WallPaper> videos) {

        this.activity = activity;
        // The list is kept as passed, not copied, so it must not be null and the caller must
        // notify the adapter after changing it.
        this.videos = videos;

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    // 500 is an ad item, 2 a video item
    @Override
    public int getItemViewType(int position) {
        if (videos.get(position).isAds) {
            return 500;
        } else {
            return 2;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final WallPaper video = videos.get(position);
        // Dispatches on the holder class. Every holder that is not a VideoViewHolder goes to AdViewHolder.bind.
        if (holder instanceof VideoViewHolder) {
            Log.d("CategoryVideoAdapter", "onBindViewHolder: called.");
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The play icon marks rows that have a video path; INVISIBLE keeps its space in the
            // layout.
            if (!AppUtils.isEmptyOrNull(video.getVideoPath()))
                videoViewHolder.playIcon.setVisibility(View.VISIBLE);
            else
                videoViewHolder.playIcon.setVisibility(View.INVISIBLE);
            final String imgPath = video.getImgPathThumbnailWebp();
            AppUtils.loadImage(activity, 0, imgPath, videoViewHolder.imageView);
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppUtils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, "Internet not available", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String[] permList;
                    // From API level 33 (TIRAMISU) the media read permissions are requested; below
                    // it the external storage pair.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permList = new String[]{
                                android.Manifest.permission.READ_MEDIA_IMAGES,
                                android.Manifest.permission.READ_MEDIA_VIDEO};
                    } else {
                        permList = new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        };

                    }

                    Dexter.withContext(activity)
                            .withPermissions(permList)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // Only when every requested permission is granted is the
                                    // WallPaper serialized under "imagepkg" and the video details
                                    // screen opened; any denial shows a toast instead.
                                    if (report.areAllPermissionsGranted()) {
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("imagepkg", video);
                                        Intent i = new Intent(activity, VIdeoDetailActivity.class);
                                        i.putExtras(mBundle);
                                        InterstitialAdsHelper.showInterstitial(activity, i, -1, true, false);

                                    } else {
                                        Toast.makeText(activity, "Please allow all permission to use this function.", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Goes straight on to the system prompt without showing an
                                    // explanation first.
                                    token.continuePermissionRequest();
                                }
                            })
                            .check();


                }
            });
        } else {
            AdViewHolder.bind(holder, video, activity);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a type other than 500 or 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 500:
                holder = AdViewHolder.create(parent);
                break;
            case 2:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_istitem, parent, false);
                holder = new VideoViewHolder(view);

        }
        return holder;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View playIcon;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgview1);

            playIcon = itemView.findViewById(R.id.ivPlay);
        }
    }
}

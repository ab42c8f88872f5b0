/*
 * Lists the image files found in the default download folder in a three-column grid. onCreate asks
 * for the storage or media read permissions that apply to the running Android version and hands
 * the result to DownloadPermissionListener. startLoading runs DownloadListLoaderThread.
 * scanDownloadFolder fills downloadedWallpapers, and initRecyclerView, which touches views, builds
 * the grid from that same list, so it has to come after the scan.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;

import ads.admob.nativeads.NativeAdsManager;
import app.listeners.AdBannerActivity;
import app.listeners.DownloadListLoaderThread;
import app.listeners.DownloadPermissionListener;
import app.listeners.DownloadSpanSizeLookup;
import app.wallpaper.adapter.WallpaperAdapter;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends AdBannerActivity {

    /**
     * Filled by scanDownloadFolder. Once it holds more than 18 entries, it is replaced by a list
     * with ads mixed in.
     */
    public List<WallPaper> downloadedWallpapers = new ArrayList<>();

    public TextView titleView;


    public static void startLoading(DownloadListActivity activity) {

        new DownloadListLoaderThread(activity).start();

    }

    /**
     * With a null or empty list, only the no-data view is shown. Otherwise the grid is built, and
     * the banner is loaded only when there are more than 6 items; with 6 or fewer, its container
     * is set to GONE.
     */
    public static void initRecyclerView(DownloadListActivity activity) {
        List<WallPaper> wallpaperList = activity.downloadedWallpapers;
        if(wallpaperList!=null&&wallpaperList.size()>0)
        {
            Log.d("FavoriteListActivity", "initRecyclerView: init recyclerview");
            RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.GridrecyclerView3);


            // Three spans per row; DownloadSpanSizeLookup decides how many of them each item
            // takes.
            GridLayoutManager gridLayoutManager  =new GridLayoutManager(activity, 3);
            gridLayoutManager.setSpanSizeLookup(new DownloadSpanSizeLookup(activity));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(new WallpaperAdapter(activity, activity.downloadedWallpapers));
            if(activity.downloadedWallpapers!=null&&activity.downloadedWallpapers.size()>6) {
                activity.findViewById(R.id.AdContainer1).setVisibility(View.VISIBLE);
                activity.loadBanner(activity, null);
            }
            else{
                activity.findViewById(R.id.AdContainer1).setVisibility(View.GONE);
            }
            activity.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        }
        else{
            activity.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Files whose names match once the extensions are stripped are listed once. For example,
     * "sky.png" and "sky.webp" both become "sky", and only the first one returned by list() is
     * kept. Each entry uses the file path as both thumbnail and full image and is marked as a
     * download with category "-10000". A missing folder leaves the list unchanged, and any
     * exception is logged.
     */
    public void scanDownloadFolder() {
        try {
            List<String> list  = new ArrayList<>();
            WallPaper wall;
            File downFolder  = new File(AppUtils.getDefaultFolderPath());
            if(downFolder.exists()){
                String[] fileNames = downFolder.list();
                for(int i=0;i<fileNames.length;i++){
                    String name=fileNames[i];
                    String effectiveName="";
                    try {
                        // The extensions are removed as plain text: "cat1png.webp" becomes
                        // "cat1png".
                        effectiveName    = name.replace(".png","").replace(".webp","");
                    }catch (Exception e){}catch (Error e){}

                    if(!AppUtils.isEmptyOrNull(effectiveName)&&!list.contains(effectiveName)) {

                        String path = downFolder.getAbsolutePath()+"/"+name;


                        wall = new WallPaper();
                        wall.setCatId("-10000");
                        wall.setImgId(effectiveName);
                        wall.setImgPathThumbnail(path);
                        wall.setFromDownload(true);
                        wall.setImgPathFull(path);
                        downloadedWallpapers.add(wall);
                        list.add(effectiveName);
                    }}

                // Above 18 entries, native ads are mixed in at NativeAdsManager's frequency, and
                // the field now refers to the returned list.
                if(downloadedWallpapers.size()>18){
                    downloadedWallpapers = NativeAdsManager.mixAds(NativeAdsManager.getFrequency(), downloadedWallpapers);
                }



            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.category_detail);

        // INVISIBLE keeps the container's space in the layout until initRecyclerView shows or
        // hides it.
        findViewById(R.id.AdContainer1).setVisibility(View.INVISIBLE);

        this.titleView = (TextView) findViewById(R.id.tv_category);

        this.titleView.setText("My Downloads");

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_loading).setVisibility(View.GONE);

        String[] permissionArray;
        // On API 33 and above, the media image and video read permissions are requested; below
        // that, external storage write and read are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionArray = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        else  permissionArray = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


        // Dexter checks or requests the permissions and reports the outcome to
        // DownloadPermissionListener.
        Dexter.withContext(this).withPermissions(permissionArray).withListener(
                new DownloadPermissionListener(this)).
                check();
    }
}

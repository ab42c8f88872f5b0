/*
 * Lets the user pick and crop a photo, previews it at half the screen size, and loads it as a
 * bitmap to set as the home wallpaper. Tapping the main layout opens ImagePicker. onActivityResult
 * stores the returned Uri in selectedUri and shows it in the preview. The set button reads
 * selectedUri, turns it into a file path, and, if that file exists, loads it through Glide with a
 * WallpaperLoadListener.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.R;

import app.analytics.Analytics;
import app.listeners.AdBannerActivity;
import app.listeners.WallpaperLoadListener;
import app.util.AppUtils;

import java.io.File;

public class GalleryPhotoActivity extends AdBannerActivity {

    public ImageView photoView;
    public Button setWallpaperButton;
    public boolean pendingFlag;
    public KProgressHUD progressDialog;
    /**
     * Stays null until a pick returns RESULT_OK; until then the set button only shows a toast.
     */
    public Uri selectedUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any successful result with data replaces the selection.
        if (resultCode == RESULT_OK) {
            this.selectedUri = data.getData();
            AppUtils.loadImage(this, 0, this.selectedUri.toString(), this.photoView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes through the dispatcher rather than the base implementation.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gallery);
        Analytics.logEvent("Gallery_Page","Gallery_Screen","OpenScreen");

        this.photoView = (ImageView) findViewById(R.id.img_photo);
        this.setWallpaperButton = (Button) findViewById(R.id.btn_set_wallpaper);
        final View mainLayout = findViewById(R.id.rlgallery);


        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Any tap on the main layout opens the picker with cropping enabled.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Gallery_Page","Gallery_Screen","SetWallpaper");
                AppUtils.getScreenHeight(GalleryPhotoActivity.this);
                AppUtils.getScreenWidth(GalleryPhotoActivity.this);
                ImagePicker.with(GalleryPhotoActivity.this).crop().start();
            }
        });
        // Runs after the layout pass, so the image view's layout parameters exist. The preview is
        // sized to half the screen in each direction, for example 1080×2400 becomes 540×1200.
        // Exceptions are ignored.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (GalleryPhotoActivity.this.photoView.getLayoutParams() != null) {
                        int wallheight = AppUtils.getScreenHeight(GalleryPhotoActivity.this)/2 ;
                        int wallwidth = AppUtils.getScreenWidth(GalleryPhotoActivity.this)/2;
                        GalleryPhotoActivity.this.photoView.getLayoutParams().height = wallheight;
                        GalleryPhotoActivity.this.photoView.getLayoutParams().width = wallwidth;
                        GalleryPhotoActivity.this.photoView.invalidate();
                        GalleryPhotoActivity.this.photoView.requestLayout();
                    }
                } catch (Exception e) {
                }
            }
        });
        this.setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GalleryPhotoActivity.this.selectedUri == null) {
                    AppUtils.showShortToast(GalleryPhotoActivity.this, "Please select Photo");
                    return;
                }
                AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeHome);
                File highResFileObj = new File(GalleryPhotoActivity.this.selectedUri.toString().replace("file://", ""));
                if (highResFileObj.exists()) {

                    // The HUD cannot be cancelled and is not dismissed in this class.
                    progressDialog = new KProgressHUD(GalleryPhotoActivity.this);
                    progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    progressDialog.setCancellable(false);
                    progressDialog.setLabel("Setting Wallpaper.. Please Wait..");
                    progressDialog.show();


                    // Loads the file as a bitmap into a background target, with the result and any
                    // failure going to WallpaperLoadListener.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(GalleryPhotoActivity.this).asBitmap();
                    requestBuilder = requestBuilder.load(highResFileObj);
                    requestBuilder = requestBuilder.apply(new RequestOptions().placeholder(R.drawable.placeholder));
                    requestBuilder = requestBuilder.listener(new WallpaperLoadListener(GalleryPhotoActivity.this));
                    requestBuilder.submit();

                }
            }
        });
    }
}

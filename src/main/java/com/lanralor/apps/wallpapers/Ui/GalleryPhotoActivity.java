package com.lanralor.apps.wallpapers.Ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertController;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.R;

import f.b.k.g_2;

import g.d.a.h_2;
import g.d.a.q.f_2;
import app.analytics.Analytics;
import app.listeners.AdBannerActivity;
import app.listeners.WallpaperLoadListener;
import app.util.AppUtils;

import java.io.File;

public class GalleryPhotoActivity extends AdBannerActivity {

    public ImageView photoView;
    public Button setWallpaperButton;
    public boolean pendingFlag;
    public g.i.a.e_2 progressDialog;
    public Uri selectedUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. requestCode is not checked, so any successful result with data
        // replaces the selection.
        if (resultCode == -1) {
            this.selectedUri = data.getData();
            AppUtils.loadImage(this, 0, this.selectedUri.toString(), this.photoView);
        }
    }

    @Override
    public void onBackPressed() {
        g_4.a();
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

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Gallery_Page","Gallery_Screen","SetWallpaper");
                AppUtils.getScreenHeight(GalleryPhotoActivity.this);
                AppUtils.getScreenWidth(GalleryPhotoActivity.this);
                GalleryPhotoActivity activity = GalleryPhotoActivity.this;
                g.f.a.a.b picker = new g.f.a.a.b(activity);
                picker.c = true;
                // With both sources allowed, a chooser dialog offers camera and gallery. Otherwise
                // the picker starts directly. Both paths use request code 2404.
                if (picker.a_5 == g.f.a.a.f.a.BOTH) {
                    // let the user choose between camera and gallery
                    Activity hostActivity = picker.e;
                    g.f.a.a.a providerListener = new g.f.a.a.a(picker, 2404);
                    View dialogView = LayoutInflater.from(hostActivity).inflate(g.f.a.a.d.dialog_choose_app, null);
                    g_2.a dialogBuilder = new g_2.a(hostActivity);
                    int titleRes = g.f.a.a.e_2.title_choose_image_provider;
                    AlertController.b titleParams = dialogBuilder.a;
                    titleParams.f = titleParams.a.getText(titleRes);
                    AlertController.b viewParams = dialogBuilder.a;
                    viewParams.s = dialogView;
                    viewParams.r = 0;
                    viewParams.t = false;
                    g.f.a.a.i.a cancelHandler = new g.f.a.a.i.a(providerListener);
                    dialogBuilder.a.m = cancelHandler;
                    int cancelRes = g.f.a.a.e_2.action_cancel;
                    g.f.a.a.i.b cancelButtonHandler = new g.f.a.a.i.b(providerListener);
                    AlertController.b cancelParams = dialogBuilder.a;
                    cancelParams.j = cancelParams.a.getText(cancelRes);
                    dialogBuilder.a.k = cancelButtonHandler;
                    g.f.a.a.i.c dismissHandler = new g.f.a.a.i.c(null);
                    dialogBuilder.a.n = dismissHandler;
                    Dialog dialog = dialogBuilder.a();
                    dialog.show();
                    // The option views belong to the inflated dialog view. Index 0 goes with the
                    // camera row and index 1 with the gallery row.
                    dialogView.findViewById(g.f.a.a.c.lytCameraPick).setOnClickListener(new unnamed.c(0, providerListener, dialog));
                    dialogView.findViewById(g.f.a.a.c.lytGalleryPick).setOnClickListener(new unnamed.c(1, providerListener, dialog));
                } else {
                    picker.a(2404);
                }
            }
        });
        // This is posted so it runs after the first layout. The preview becomes half the screen in
        // each dimension. For example, a 1080x2340 screen gives a 540x1170 preview.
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
                // Setting the wallpaper requires a picked photo first.
                if (GalleryPhotoActivity.this.selectedUri == null) {
                    AppUtils.showShortToast(GalleryPhotoActivity.this, "Please select Photo");
                    return;
                }
                // The set type is stored as home before the image loads.
                AndroWallyApplication.saveWallpaperSetType(AndroWallyApplication.wallpaperSetTypeHome);
                File highResFileObj = new File(GalleryPhotoActivity.this.selectedUri.toString().replace("file://", ""));
                if (highResFileObj.exists()) {

                    progressDialog = new g.i.a.e_2(GalleryPhotoActivity.this);
                    progressDialog.f(g.i.a.e_2.c.SPIN_INDETERMINATE);
                    progressDialog.c(false);
                    progressDialog.d("Setting Wallpaper.. Please Wait..");
                    progressDialog.g();


                    h_2 requestBuilder = g.d.a.b.f(GalleryPhotoActivity.this).c();
                    // The image loads straight from the local file, and the listener receives the
                    // result while the progress dialog stays up.
                    requestBuilder.i=highResFileObj;
                    requestBuilder.l = true;
                    requestBuilder.a(new f_2().j(R.drawable.placeholder));
                    requestBuilder.j = new WallpaperLoadListener(GalleryPhotoActivity.this);
                    requestBuilder.h();

                }
            }
        });
    }
}

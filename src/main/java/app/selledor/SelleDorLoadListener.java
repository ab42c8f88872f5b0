package app.selledor;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.Services.SelleDorService.SelleDorEngine;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import app.api.callback.ModelListener;

/**
 * Receives the result of an auto-wallpaper fetch and passes the first returned wallpaper to the
 * engine. isChanging is cleared after a successful load, on a reply with no picture, on any
 * exception, and in onItemChanged.
 */
public class SelleDorLoadListener implements ModelListener {

    public final SelleDorEngine service;

    public SelleDorLoadListener(SelleDorEngine service) {
        this.service = service;
    }

    @Override
    public void onItemInserted(int eventId, IModel model) {
        try {
            // A model of any other type throws ClassCastException here, and the catch clears the
            // running flag.
            WallPaperInfoModel wallPaperInfoModel = (WallPaperInfoModel) model;
            if (wallPaperInfoModel != null) {
                if (wallPaperInfoModel.getResult()) {
                    // Only the first entry is used. An empty list throws here and is handled by
                    // the catch.
                    WallPaper wallPaper = wallPaperInfoModel.getList().get(0);
                    MainActivity.appendPrefEntry(service.getOuterService().getApplicationContext(), wallPaper.getImgId());
                    service.loadImage(wallPaper);

                    // The flag is reset from a new thread after loadImage returns, not from inside
                    // the load itself.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            service.getOuterService().isChanging = false;
                        }
                    }.start();

                }
            }
            // No picture came back, so the next visible pass may ask again.
            if (wallPaperInfoModel == null || !wallPaperInfoModel.getResult())
                service.getOuterService().isChanging = false;
        } catch (Exception e) {
            service.getOuterService().isChanging = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRemoved(int position) {
    }

    @Override
    public void onItemChanged(int eventId, IModel model) {
        // Only releases the running flag.
        service.getOuterService().isChanging = false;
    }

}

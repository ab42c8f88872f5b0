/*
 * Glide target that receives the next auto-change bitmap for a SelleDorEngine. It saves the bitmap
 * as WEBP at quality 90 to Auto.webp in the auto folder, then stores that path through the
 * engine's prefs helper, in the temp slot while previewing. It makes the bitmap the engine's only
 * frame and draws it, saves the change time for the preview or live slot, and then sets
 * lastChangeTime to 0 and isFading to false.
 */
package app.selledor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanralor.apps.wallpapers.Services.SelleDorService.SelleDorEngine;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppUtils;

public class SelleDorTarget extends SimpleTarget<Bitmap> {

    public final SelleDorEngine service;

    public SelleDorTarget(SelleDorEngine service, int width, int height) {
        super(width, height);
        this.service = service;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> anim) {
        if (service.bitmaps != null)
            service.bitmaps.clear();

        String path = null;
        String fileName = AppUtils.getAutoFolderPath() + "/Auto.webp";
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            resource.compress(Bitmap.CompressFormat.WEBP, 90, stream);
            stream.flush();
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When writing fails, path stays null and the stored path is left unchanged, but the
        // bitmap is still drawn.
        if (!TextUtils.isEmpty(path)) {
            if (service.isPreview()) {
                service.getPrefsHelper().setImagesTemp(path);
            } else {
                service.getPrefsHelper().setImages(path);
            }
        }

        // currentIndex goes back to 0 because the list is about to hold just this one bitmap.
        service.currentIndex = 0;

        if (service.bitmaps != null)
            service.bitmaps.clear();

        service.bitmaps.add(resource);
        service.drawFrame();

        if (!service.isPreview()) {
            service.getPrefsHelper().saveLastAutoChangeTime();
        } else {
            service.getPrefsHelper().saveLastAutoChangeTimeTemp();
        }
        service.getOuterService().lastChangeTime = 0L;
        service.isFading = false;
    }

}

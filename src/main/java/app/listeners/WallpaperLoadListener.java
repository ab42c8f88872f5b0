package app.listeners;

import android.graphics.Bitmap;

import com.lanralor.apps.wallpapers.Ui.GalleryPhotoActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Turns a loaded image into a wallpaper. The resource is cast to Bitmap before the try, so a
 * non-Bitmap resource throws ClassCastException out of
 * onResourceReady.
 */
public class WallpaperLoadListener implements RequestListener {
    public final GalleryPhotoActivity activity;

    public WallpaperLoadListener(GalleryPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        try {
            // The wallpaper is set on a new thread, so this callback returns without waiting for
            // it.
            new Thread(new WallpaperSetTask(this, bitmap)).start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}

package app.listeners;

import android.graphics.Bitmap;

import com.lanralor.apps.wallpapers.Ui.GalleryPhotoActivity;

import g.d.a.m.a;

/**
 * Turns a loaded image into a wallpaper. The resource is cast to Bitmap before the try, so a
 * non-Bitmap resource throws ClassCastException out of g.
 */
public class WallpaperLoadListener implements g.d.a.q.e_2 {
    public final GalleryPhotoActivity activity;

    public WallpaperLoadListener(GalleryPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean g(Object resource, Object model, g.d.a.q.i.h_2 target, a dataSource, boolean isFirstResource) {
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
    public boolean e(g.d.a.m.m.q e, Object model, g.d.a.q.i.h_2 target, boolean isFirstResource) {
        return false;
    }
}

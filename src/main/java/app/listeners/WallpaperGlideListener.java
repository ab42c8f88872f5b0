package app.listeners;

import android.graphics.Bitmap;

import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import g.d.a.m.a;

/**
 * Applies the loaded bitmap using the type and lockScreen values fixed at construction.
 */
public class WallpaperGlideListener implements g.d.a.q.e_2 {

    public final WallpaperDetails details;

    public final int type;

    public final boolean lockScreen;

    public WallpaperGlideListener(WallpaperDetails details, int type, boolean lockScreen) {
        this.details = details;
        this.type = type;
        this.lockScreen = lockScreen;
    }

    @Override
    public boolean e(g.d.a.m.m.q exception, Object model, g.d.a.q.i.h_2 target, boolean isFirstResource) {
        // On load failure the apply dialog is only dismissed. Nothing is applied.
        WallpaperDetails.dismissApplyDialogFor(details);
        return false;
    }

    @Override
    public boolean g(Object o, Object model, g.d.a.q.i.h_2 target, a dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) o;
        // Both Exceptions and Errors from applying are caught and printed, so neither escapes this
        // callback.
        try {
            WallpaperDetails.applyWallpaperBitmap(details, bitmap, type, lockScreen);
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return false;
    }

}

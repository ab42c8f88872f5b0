/*
 * Glide listener for the bitmap a WallpaperDetails screen is about to apply. On failure it
 * dismisses the apply dialog. On success it passes the bitmap, the type and the lockScreen flag to
 * WallpaperDetails.applyWallpaperBitmap.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class WallpaperGlideListener implements RequestListener {

    public final WallpaperDetails details;

    public final int type;

    public final boolean lockScreen;

    public WallpaperGlideListener(WallpaperDetails details, int type, boolean lockScreen) {
        this.details = details;
        this.type = type;
        this.lockScreen = lockScreen;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        WallpaperDetails.dismissApplyDialogFor(details);
        // Returning false lets Glide go on with its normal handling of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The resource is cast to Bitmap, so the request must decode to a bitmap.
        Bitmap bitmap = (Bitmap) o;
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

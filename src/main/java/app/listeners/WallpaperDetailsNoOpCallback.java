/*
 * ModelListener that holds a WallpaperDetails reference; its three callbacks all return without
 * doing anything, so events passed to it have no effect.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import app.api.callback.ModelListener;

public class WallpaperDetailsNoOpCallback implements ModelListener {

    public final WallpaperDetails details;

    public WallpaperDetailsNoOpCallback(WallpaperDetails details) {
        this.details = details;
    }

    @Override
    public void onItemChanged(int eventId, IModel model) {

    }

    @Override
    public void onItemInserted(int eventId, IModel model) {

    }

    @Override
    public void onItemRemoved(int position) {

    }

}

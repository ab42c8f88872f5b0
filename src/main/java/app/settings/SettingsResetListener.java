/*
 * Listens for a model insertion and, when the inserted result reports a successful status, blanks
 * five stored counters: view, like, download, category view and unlike. Removal and change events
 * do nothing. Any exception or error, including a failed cast when the inserted model is not an
 * IModelBase, is printed and swallowed, so it never reaches the caller.
 */
package app.settings;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.IModelBase;

import app.analytics.AppPrefs;
import app.api.callback.ModelListener;

public class SettingsResetListener implements ModelListener {
    public final AppPrefs store;

    public SettingsResetListener(AndroWallyApplication application, AppPrefs store) {
        this.store = store;
    }

    @Override
    public void onItemInserted(int position, IModel inserted) {
        try {
            IModelBase base = (IModelBase) inserted;
            // Clears the stored counters once the result reports success
            if (base != null && base.getStatus()) {
                // Each counter is set to an empty string rather than removed, and each edit is
                // committed on its own before the next begins.
                store.prefs.edit().putString(store.viewCountKey, "").commit();
                store.prefs.edit().putString(store.likeCountKey, "").commit();
                store.setDownloadCount("");
                store.setCatViewCount("");
                store.prefs.edit().putString(store.unlikeCountKey, "").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRemoved(int position) {

    }

    @Override
    public void onItemChanged(int position, IModel changed) {

    }
}

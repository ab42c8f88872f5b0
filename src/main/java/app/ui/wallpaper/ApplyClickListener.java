/*
 * Handles the Apply button of the auto wallpaper screen: it requires the auto switch to be on and
 * at least one category to be selected, commits the enabled flag, builds a quoted, comma separated
 * category string and passes it to AutoWallpaperFragment.applyCategory. When the current live
 * wallpaper is already SelleDorService, the update waits for a confirmation dialog and passes
 * true. Otherwise the stored image and temp image files are deleted first and false is passed. A
 * click does nothing while the fragment has no adapter.
 */
package app.ui.wallpaper;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.lanralor.apps.wallpapers.Services.SelleDorService;

import app.util.AppUtils;

import java.io.File;
import java.util.List;

public class ApplyClickListener implements View.OnClickListener {

    public final AutoWallpaperFragment fragment;
    public final Switch autoSwitch;
    public final WallpaperManager wallpaperManager;

    public ApplyClickListener(final AutoWallpaperFragment fragment, Switch autoSwitch, WallpaperManager wallpaperManager) {
        this.fragment = fragment;
        this.autoSwitch = autoSwitch;
        this.wallpaperManager = wallpaperManager;
    }

    @Override
    public void onClick(View view) {

        if (fragment.adapter != null) {

            if (!autoSwitch.isChecked()) {
                Toast.makeText(fragment.activity, "Please Enable Auto Wallpaper", Toast.LENGTH_SHORT).show();
                return;

            }

           // The selection is read from the adapter on every click, so it reflects the ticks at
           // that moment.
           List<String> selectedIds = fragment.adapter.selectedCatIds;

            if (selectedIds == null || selectedIds.size() == 0) {

                Toast.makeText(fragment.activity, "please select atleast 1 category", Toast.LENGTH_SHORT).show();
                return;
            }

            // Written with commit, synchronously, before anything is applied; with a null prefs
            // object the flag is not stored but the flow continues.
            SharedPreferences.Editor editor = fragment.wallpaperPrefs.prefs!=null? fragment.wallpaperPrefs.prefs.edit() : null;
            if (editor != null) {
                editor.putBoolean("auto_wallpaper_enable", true);
                editor.commit();
            }


            // Example: ids a, b and c give 'a','b','c'; the first id gets no leading comma because
            // categories is still empty at that point.
            String categories = "";
            for (int i = 0; i < selectedIds.size(); i++) {
                String  cat= selectedIds.get(i);
                if (AppUtils.isEmptyOrNull(categories)) {
                    categories = "'"+cat+"'";
                } else {
                    categories += ",'"+cat+"'";
                }

            }

            if (!AppUtils.isEmptyOrNull(categories)) {
                // The info is kept on the fragment; WallpaperManager returns null here when no
                // live wallpaper is set, which leads to the else branch.
                fragment.currentWallpaperInfo = wallpaperManager.getWallpaperInfo();

                // the auto wallpaper service is already the live wallpaper: ask before updating it
                if (fragment.currentWallpaperInfo != null
                        && fragment.currentWallpaperInfo.getComponent().getClassName().equals(SelleDorService.class.getCanonicalName())) {
                    // A final copy is needed because the anonymous listener captures it, and
                    // categories is reassigned in the loop above.
                    final String selectedCategories = categories;
                    AppUtils.showConfirmDialog(fragment.activity, "Info", "Are you sure want to update Auto Wallpaper Changer?", true, new AppUtils.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // true marks an update of the already running service, made only after
                            // the user confirms.
                            AutoWallpaperFragment.applyCategory(fragment, selectedCategories, true);
                        }
                    });

                } else {


                        // Before a fresh start, files whose paths were saved under imagesKey and
                        // imagesTempKey are removed; an empty path or a missing file is skipped.
                        String strImages = fragment.wallpaperPrefs.prefs.getString(fragment.wallpaperPrefs.imagesKey, "");
                        if ( !AppUtils.isEmptyOrNull(strImages) ) {
                            File imageFile =  new File(strImages);
                            if (imageFile.exists()) {
                              imageFile.delete();
                            }

                        }

                        String strTempImages = fragment.wallpaperPrefs.prefs.getString(fragment.wallpaperPrefs.imagesTempKey, "");
                        if (!AppUtils.isEmptyOrNull(strTempImages)) {
                            File imageFile =  new File(strTempImages);
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                        }

                        // false marks a fresh start, applied at once with no dialog.
                        AutoWallpaperFragment.applyCategory(fragment, categories, false);


                }

            } else {
                AppUtils.showShortToast(fragment.activity, "Please select atleast one category");
            }
        }
    }
}

/*
 * Walks the custom-wallpaper flow from start to end. The set button refuses while no photo is
 * chosen, and the gallery tile launches the image picker for a result. The picker's own activity
 * is then driven by hand with a generated red 30x50 PNG, and its result is fed back so the preview
 * fills and the image becomes the system wallpaper. Robolectric does not route activity results by
 * itself, so each hop is passed along with receiveResult in this order.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.analytics.AppPrefs;

/** Custom wallpaper from the gallery (GalleryPhotoActivity). */
@RunWith(RobolectricTestRunner.class)
public class GalleryPhotoActivityTest {

    @Test
    public void picksAnImagePreviewsItAndSetsItAsTheWallpaper() throws Exception {
        TestEnv.reset();
        GalleryPhotoActivity a = Robolectric.buildActivity(GalleryPhotoActivity.class).setup().get();
        // Tapping set before any image is chosen only shows a toast.
        a.setWallpaperButton.performClick();
        assertEquals("Please select Photo", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rlgallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // This is the request code the gallery tile starts the picker with. The picker's result is
        // delivered back below against this same intent.
        assertEquals(2404, pick.requestCode);
        // The picker's screen asks the gallery, then hands back a copy of the image as a file.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Written under the app's files dir so its file Uri points at a real PNG the picker can
        // copy.
        File photo = new File(a.getFilesDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker's gallery request with a file Uri as a gallery app would. The picker
        // then finishes with its own result, checked on the next line.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("file", shadowOf(picker).getResultIntent().getData().getScheme());
        // Forwarding the picker's code and intent to the activity is what triggers the preview;
        // without it, photoView stays empty.
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Loading the preview is asynchronous, so this polls for up to 10 seconds for a drawable.
        assertTrue("preview", TestEnv.idleUntil(() -> a.photoView.getDrawable() != null, 10000));

        a.setWallpaperButton.performClick();
        assertTrue(TestEnv.idleUntil(() -> "Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Bitmap set = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The stored system wallpaper keeps the 30-pixel width of the generated bitmap, which
        // shows it is the picked image.
        assertEquals(30, set.getWidth());
        // The -1 default would show that nothing was written; this path stores 0 as the current
        // set type.
        assertEquals(0, AppPrefs.getInstance(a).prefs.getInt("current_wallpaper_set_type", -1));
    }
}

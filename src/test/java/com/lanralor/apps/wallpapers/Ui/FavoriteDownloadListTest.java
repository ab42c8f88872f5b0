/*
 * Drives the favourites and downloads screens under Robolectric and checks what their grids show.
 * Each test starts from TestEnv.reset() and seeds the source the screen reads: rows added through
 * FavoriteDbHelper, or PNG copies in the default download folder. It then builds the activity
 * through its full lifecycle. Before asserting on the activity's list fields and its no-data
 * label, it polls with TestEnv.idleUntil until the RecyclerView has laid out the expected number
 * of children.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.cache.FavoriteDbHelper;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDownloadListTest {

    @Before
    public void setUp() {
        // Runs before every test. noFavouritesShowsNoData expects an empty screen without removing
        // anything itself, so it relies on this starting point.
        TestEnv.reset();
    }

    /**
     * Builds a minimal favourite with only an id, category "1" and a loopback thumbnail URL whose
     * file name is the id plus ".png". For example, favourite("2") points at files/2.png.
     */
    private static WallPaper favourite(String id) {
        WallPaper wallPaper = new WallPaper();
        wallPaper.setImgId(id);
        wallPaper.setCatId("1");
        wallPaper.setImgPathThumbnail("http://127.0.0.1:1/files/" + id + ".png");
        return wallPaper;
    }

    @Test
    public void favouritesAreListedNewestFirst() throws Exception {
        FavoriteDbHelper db = new FavoriteDbHelper(TestEnv.context());
        // Insertion order matters: "1" is added before "2", so finding "2" at index 0 is what
        // shows the screen lists newest first.
        db.addFavorite(favourite("1"));
        db.addFavorite(favourite("2"));
        FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.GridrecyclerView3);
        // Waits up to 5000 ms for both rows to be bound. Reading favoriteWallpapers before that
        // could see a list that is not yet filled.
        assertTrue(TestEnv.idleUntil(() -> grid.getChildCount() == 2, 5000));
        assertEquals("2", activity.favoriteWallpapers.get(0).getImgId());
        assertEquals("My Favorites", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
        // With rows present, the empty-state label must be hidden, which is the opposite of the
        // next test.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void noFavouritesShowsNoData() throws Exception {
        FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        // With no rows, the screen shows the no-data label and never sets an adapter, so
        // getAdapter() stays null rather than holding an empty adapter.
        assertTrue(TestEnv.idleUntil(() -> activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE, 5000));
        assertNull(((RecyclerView) activity.findViewById(R.id.GridrecyclerView3)).getAdapter());
    }

    /** The files in Pictures/AndroWally, one entry per name, once the media permissions are granted. */
    @Test
    public void downloadsListTheSavedFiles() throws Exception {
        // Granted on the shadow application before the activity is built, so the downloads screen
        // can read the media folder when it starts.
        shadowOf((Application) TestEnv.context()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        File folder = new File(AppUtils.getDefaultFolderPath());
        // The source PNG path is relative to the working directory the tests run from.
        File image = new File("stubs/wallpaperapi/data/files/green_hills.png");
        // Files.copy throws if the target already exists, so the folder must not already hold
        // 1.png or 7.png at this point.
        Files.copy(image.toPath(), new File(folder, "1.png").toPath());
        Files.copy(image.toPath(), new File(folder, "7.png").toPath());
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.GridrecyclerView3);
        assertTrue(TestEnv.idleUntil(() -> grid.getChildCount() == 2, 5000));
        // Checks that an entry's full path is rebuilt from its id as folder/id.png; for example,
        // id "7" gives folder/7.png. Index 0 is used without assuming which of the two files is
        // listed first.
        assertEquals(new File(folder, activity.downloadedWallpapers.get(0).getImgId() + ".png").getPath(),
                activity.downloadedWallpapers.get(0).getImgPathFull());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());
    }
}

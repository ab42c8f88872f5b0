package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.Splash;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wallpaperapi.WallpaperApiServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailsActivityTest {

    private WallpaperApiServer server;
    /**
     * Static and never cleared; only the screen opened last is kept.
     */
    private static ActivityController<? extends Activity> lastScreen;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startApi();
        TestEnv.loadSettings();
        // The static cachedModel is cleared so a list from an earlier test cannot show.
        StockCategoryDetailsActivity.cachedModel = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen with a "cat" extra, waits for its grid and taps the given row. */
    private static WallPaper openAndTap(Class<? extends Activity> screen, String catId, String catName, int rows, int tap) throws Exception {
        Category category = new Category();
        category.catId = catId;
        category.catName = catName;
        Intent intent = new Intent(TestEnv.context(), screen).putExtra("cat", category);
        lastScreen = Robolectric.buildActivity(screen, intent).setup();
        Activity activity = lastScreen.get();
        // The title must show the name passed in the extra, before any data arrives.
        assertEquals(catName, ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.GridrecyclerView3);
        // getChildCount counts the laid-out rows, so this exact-count check fits lists short
        // enough to show in full.
        assertTrue(TestEnv.idleUntil(() -> grid.getChildCount() == rows, 15000));
        grid.getChildAt(tap).performClick();
        // Read straight after the click with no idling, so the row's click must start
        // WallpaperDetails directly.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetails.class.getName(), opened.getComponent().getClassName());
        return (WallPaper) opened.getSerializableExtra("imagepkg");
    }

    @Test
    public void categoryListsItsWallpapers() throws Exception {
        // "Nature" holds pictures 1, 2 and 7 in the stand-in's catalog
        assertEquals("7", openAndTap(CategoryDetailsActivity.class, "1", "Nature", 3, 2).getImgId());
        assertTrue(server.getRequests().contains("get_wallpaper_cat_wise"));
    }

    @Test
    public void stockCategoryListsItsWallpapers() throws Exception {
        // stock "Ocean" holds pictures 203 and 204
        assertEquals("204", openAndTap(StockCategoryDetailsActivity.class, "102", "Ocean", 2, 1).getImgId());
        assertTrue(server.getRequests().contains("get_stock_wallpaper_cat_wise"));

        // closed another way than the back button, the next stock category still shows its own
        lastScreen.get().finish();
        lastScreen.pause().stop().destroy();
        assertEquals("202", openAndTap(StockCategoryDetailsActivity.class, "101", "Mountains", 2, 1).getImgId());
    }

    /** What the category rows read from a server reply that leaves the images and colours out. */
    @Test
    public void categoryModelsWithoutImagesOrColours() {
        Category category = new Category();
        Splash splash = new Splash();
        assertNull(category.getSelectedImg());
        assertNull(splash.getSelectedImg());
        // With no colours set, getColors builds {0, bg, bg} from getBg_color.
        assertArrayEquals(new int[]{0, category.getBg_color(), category.getBg_color()}, category.getColors());
        assertArrayEquals(new int[]{0, splash.getBg_color(), splash.getBg_color()}, splash.getColors());
        int[] given = {1, 2, 3};
        category.setColors(given);
        splash.setColors(given);
        // assertSame shows setColors keeps the array it was given rather than a copy.
        assertSame(given, category.getColors());
        assertSame(given, splash.getColors());
    }
}

/*
 * Robolectric tests for WallpaperDetails, served by a local WallpaperApiServer that is started and
 * stopped around each test. Before any screen opens, setUp stores user id "7" and grants the media
 * read permissions. wallpaper() builds a WallPaper whose full and thumbnail URLs both name the
 * served green_hills.png, and open() launches the screen with it. Each test clicks a floating
 * button or a sheet option and then polls with TestEnv.idleUntil. It checks the toasts, "<id>.png"
 * in AppUtils.getDefaultFolderPath(), what the server recorded, and the shadow WallpaperManager
 * bitmaps. pick() repeats the open-sheet-and-choose steps for one option at a time.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.analytics.AppPrefs;
import app.cache.FavoriteDbHelper;
import app.util.AppUtils;
import wallpaperapi.WallpaperApiServer;

/** Wallpaper details: preview, download, set (home / lock / both / save), favourite, similar. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailsTest {
    private WallpaperApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startApi();
        TestEnv.loadSettings();
        // User id "7" is what the favourite test later looks up with server.getFavorites("7"), so
        // the two values must match.
        AppPrefs.getInstance(TestEnv.context()).putString("u_id", "7");
        // Both permissions are granted before open(), so the screen runs as if media access was
        // already allowed.
        shadowOf((Application) TestEnv.context()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WallPaper wallpaper(String id, String catId) {
        WallPaper wallPaper = new WallPaper();
        wallPaper.setImgId(id);
        wallPaper.setCatId(catId);
        // The full and thumbnail URLs are the same; the saved file takes its name from the id, so
        // id "1" gives 1.png.
        String url = "http://127.0.0.1:" + server.getPort() + "/files/green_hills.png";
        wallPaper.setImgPathFull(url);
        wallPaper.setImgPathThumbnail(url);
        return wallPaper;
    }

    private WallpaperDetails open(WallPaper wallPaper) {
        Intent intent = new Intent(TestEnv.context(), WallpaperDetails.class).putExtra("imagepkg", wallPaper);
        // Unlike the video test's open(), nothing is idled here; each test waits for what it
        // needs.
        return Robolectric.buildActivity(WallpaperDetails.class, intent).setup().get();
    }

    @Test
    public void showsTheImageFromTheServer() throws Exception {
        WallpaperDetails details = open(wallpaper("1", "1"));
        // The drawable appears only once the image from the server has been loaded into the
        // preview.
        assertTrue(TestEnv.idleUntil(() -> details.previewImage.getDrawable() != null, 10000));
    }

    @Test
    public void downloadWritesThePictureAndSendsTheCounters() throws Exception {
        WallpaperDetails details = open(wallpaper("1", "1"));
        details.findViewById(R.id.fabDownload).performClick();
        File file = new File(AppUtils.getDefaultFolderPath(), "1.png");
        // Waits for the server to record the counter upload; the toast text and the file are
        // asserted only after that.
        assertTrue(TestEnv.idleUntil(() -> !server.getUserData().isEmpty(), 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Finished"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(file.getAbsolutePath()));
        assertTrue(Files.readAllBytes(file.toPath()).length > 0);
        // The id arrives wrapped in single quotes, "'1'", in the download_ids field.
        assertEquals("'1'", server.getUserData().get(0).get("download_ids"));
        // The server's "result" true clears the sent counters.
        assertTrue(TestEnv.idleUntil(() -> AppPrefs.getInstance(details).getDownloadCount().isEmpty(), 10000));
    }

    @Test
    public void downloadOfAnExistingFileSaysAlreadyDownloaded() throws Exception {
        File file = new File(AppUtils.getDefaultFolderPath(), "1.png");
        // A one-byte file already at the target path; the checks below expect it to stay one byte
        // long and no counters to reach the server.
        Files.write(file.toPath(), new byte[]{1});
        WallpaperDetails details = open(wallpaper("1", "1"));
        details.findViewById(R.id.fabDownload).performClick();
        // The condition is never true, so this only runs the looper for the full 300 limit, and
        // its false result is ignored on purpose.
        TestEnv.idleUntil(() -> false, 300);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Already Downloaded"));
        assertEquals(1, file.length());
        assertTrue(server.getUserData().isEmpty());
    }

    /** Downloads through the set button, then applies from the sheet: both screens get the image. */
    @Test
    public void setDownloadsThenSetsHomeAndLock() throws Exception {
        WallpaperDetails details = open(wallpaper("1", "1"));
        details.findViewById(R.id.fabAdd).performClick();
        details.findViewById(R.id.setwall).performClick();
        // The sheet counts as shown only when the latest dialog holds llHomeAndLockScreen; the
        // download has finished by then, as the file check after it expects.
        assertTrue(TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.llHomeAndLockScreen) != null, 10000));
        assertTrue(new File(AppUtils.getDefaultFolderPath(), "1.png").exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.llHomeAndLockScreen).performClick();
        assertTrue(TestEnv.idleUntil(() -> "Wallpaper apply successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
        WallpaperManager manager = WallpaperManager.getInstance(details);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /** Each sheet option reaches its own target: home only, lock only, the gallery message, or the system's choice. */
    @Test
    public void sheetOptionsSetTheirOwnScreen() throws Exception {
        // as on a phone, Pictures lies under the external storage root that the provider shares
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Placing 1.png here first lets the sheet options work without a download; Files.copy
        // throws if the target already exists, and the source path is resolved from the working
        // directory.
        Files.copy(Paths.get("stubs/wallpaperapi/data/files/green_hills.png"),
                new File(AppUtils.getDefaultFolderPath(), "1.png").toPath());
        WallpaperDetails details = open(wallpaper("1", "1"));
        WallpaperManager manager = WallpaperManager.getInstance(details);
        pick(details, R.id.llHomeScreen, "Wallpaper apply successfully");
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Home screen only: the lock bitmap stays null.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        pick(details, R.id.llLockScreen, "Wallpaper apply successfully");
        // The home bitmap set by the previous pick is still there; this pick adds the lock one.
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        // Save to gallery is checked only by its own toast text, which differs from the apply
        // message.
        pick(details, R.id.llSaveToGallery, "Wallpaper saved successfully.");

        // System Default: the system's "set as" chooser gets the file through the app's provider
        details.findViewById(R.id.setwall).performClick();
        // Unlike the other options, System Default starts an activity (not for a result) instead
        // of showing a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.llSystemDefault).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The read grant lets the receiving app open the content Uri.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the Uri resolves, through the provider, to
        // exactly the bytes of the source image.
        try (InputStream in = details.getContentResolver().openInputStream(attach.getData())) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/wallpaperapi/data/files/green_hills.png")), in.readAllBytes());
        }
    }

    private void pick(WallpaperDetails details, int option, String toast) throws Exception {
        // Clears earlier toasts; home and lock share the same message, so without this the wait
        // could pass on the previous pick's toast.
        ShadowToast.reset();
        details.findViewById(R.id.setwall).performClick();
        // The latest dialog is taken to be the sheet just opened by the setwall click.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        assertTrue(TestEnv.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void favouriteStoresItAndTellsTheServer() throws Exception {
        WallPaper wallPaper = wallpaper("1", "1");
        WallpaperDetails details = open(wallPaper);
        ImageView icon = details.findViewById(R.id.ivFavorite);
        // getCreatedFromResId tells which resource the icon was built from, here the unselected
        // one before the click.
        assertEquals(R.mipmap.ic_fav_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        // The favourite is stored under the WebP thumbnail path, not under the image id.
        assertTrue(new FavoriteDbHelper(details).isFavorite(wallPaper.getImgPathThumbnailWebp()));
        assertEquals(R.mipmap.ic_fav_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After marking, the icon stops taking clicks, so this screen cannot unmark it.
        assertFalse(icon.isClickable());
        assertTrue(TestEnv.idleUntil(() -> server.getFavorites("7").contains("1"), 10000));
    }

    @Test
    public void similarOpensTheCategoryOrTheStockCategory() throws Exception {
        WallpaperDetails details = open(wallpaper("1", "1"));
        details.findViewById(R.id.fabSimilar).performClick();
        // The similar button starts the category screen without a result request, carrying a
        // Category whose catId is the wallpaper's category.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(CategoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", ((Category) intent.getSerializableExtra("cat")).catId);

        // With image "201" and category "101" the same button opens StockCategoryDetailsActivity
        // instead, still passing the wallpaper's category id.
        WallpaperDetails stock = open(wallpaper("201", "101"));
        stock.findViewById(R.id.fabSimilar).performClick();
        intent = shadowOf(stock).getNextStartedActivity();
        assertEquals(StockCategoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", ((Category) intent.getSerializableExtra("cat")).catId);
    }
}

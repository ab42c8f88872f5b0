package com.lanralor.apps.wallpapers.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Binder;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;

import app.analytics.AppPrefs;
import app.registry.ListenerRegistry;
import app.util.AppConfig;
import app.util.AppUtils;
import wallpaperapi.WallpaperApiServer;

/** The auto changer's live wallpaper: the applied engine draws the stored image and cycles it. */
@RunWith(RobolectricTestRunner.class)
// real pixels, to tell the pictures apart
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelleDorServiceTest {

    private WallpaperApiServer server;

    @Before
    public void startApi() throws Exception {
        // startApi resets the singletons, including the listener registry that attachEngine reads
        // group 5 from.
        server = TestEnv.startApi();
        TestEnv.loadSettings();
    }

    @After
    public void stopApi() {
        server.stop();
    }

    /**
     * Binds the service and attaches an engine as the system does for the applied wallpaper; the
     * engine then registers itself in group 5, where the app finds it.
     */
    private static SelleDorService.SelleDorEngine attachEngine() throws Exception {
        // setupService runs the service's onCreate; the engine only exists after the attach below.
        SelleDorService service = Robolectric.setupService(SelleDorService.class);
        // A connection proxy that answers every call with null is enough here, since the engine is
        // found through the registry rather than through the connection's callbacks.
        IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(
                SelleDorServiceTest.class.getClassLoader(), new Class<?>[]{IWallpaperConnection.class}, (p, m, a) -> null);
        // The arguments mirror a system attach: not a preview, a 1080x1920 surface on the default
        // display, for the home screen.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
                .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920,
                        new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Lets the posted attach run on the main looper, so the engine is created and registered
        // before the lookup.
        TestEnv.idleUntil(() -> false, 100);
        // Takes the first listener in group 5, which holds only while nothing else registered
        // there earlier in this test.
        return (SelleDorService.SelleDorEngine) ListenerRegistry.getInstance().getOrCreate(5).tasks.get(0).listener;
    }

    @Test
    public void drawsTheStoredImageFetchesTheNextOnceTheIntervalPassedAndReloadsOnNewSettings() throws Exception {
        // an applied changer: Nature, every hour, picture 1 shown and stored just now
        AppPrefs prefs = AppPrefs.getInstance(TestEnv.context());
        // The file the engine loads its picture from; a real, fully transparent WEBP gives it
        // something it can decode.
        File stored = new File(AppUtils.getAutoFolderPath(), "Auto.webp");
        try (FileOutputStream out = new FileOutputStream(stored)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.WEBP, 90, out);
        }
        prefs.setImages(stored.getPath());
        // Ids are stored quoted and comma-joined, for example '1' now and '1','2' after one
        // change; duration index 0 selects AppConfig.refreshIntervals[0].
        prefs.prefs.edit().putString("AUTO_CATEGORY", "'1'").putString(prefs.autoImgIdsKey, "'1'")
                .putInt(prefs.timeDurationIndexKey, 0).commit();
        // Marks the stored picture as just changed, so the first showing must not fetch a new one.
        prefs.saveLastAutoChangeTime();

        SelleDorService.SelleDorEngine engine = attachEngine();
        engine.onVisibilityChanged(true);
        // One bitmap loaded and no get_auto_wallpaper_img request: within the interval the engine
        // reuses the stored file.
        assertTrue(TestEnv.idleUntil(() -> engine.bitmaps.size() == 1, 10000));
        Bitmap first = engine.bitmaps.get(0);
        assertFalse(server.getRequests().contains("get_auto_wallpaper_img"));

        // An hour passes while the screen is off. The engine reads the time from Calendar (the wall
        // clock, which Robolectric does not move), so the remembered change time goes back instead.
        engine.onVisibilityChanged(false);
        long changed = engine.getOuterService().lastChangeTime;
        engine.getOuterService().lastChangeTime = changed - AppConfig.refreshIntervals[0] - 1;
        engine.onVisibilityChanged(true);
        // An identity check against first: a new Bitmap object shows the engine reloaded, whatever
        // its pixels.
        assertTrue(TestEnv.idleUntil(() -> engine.bitmaps.size() == 1 && engine.bitmaps.get(0) != first, 15000));
        // the next Nature picture, avoiding the one already used
        assertEquals("'1','2'", prefs.getAutoImgIds());
        // The saved change time moves forward, so the next interval counts from this change.
        assertTrue(prefs.prefs.getLong("Last_Auto_Change_Time", 0) > changed);

        // new settings reach the running engine through group 5: it draws the picture now stored
        // under the same file name, not the one first loaded from it
        Bitmap second = engine.bitmaps.get(0);
        // Only a prefs write; the engine must then redraw from the same Auto.webp, and sameColour
        // checks the pixels match the second picture rather than the blank first one.
        prefs.setAutoCategory("'2'");
        assertTrue(TestEnv.idleUntil(() -> engine.bitmaps.size() == 1 && engine.bitmaps.get(0) != second, 10000));
        assertTrue(sameColour(second, engine.bitmaps.get(0)));
        assertFalse(sameColour(first, engine.bitmaps.get(0)));

        // every City picture was shown: the next change starts over from the category's first
        assertTrue(TestEnv.idleUntil(() -> !engine.getOuterService().isChanging, 5000));
        prefs.prefs.edit().putString(prefs.autoImgIdsKey, "'3','4','8'").commit();
        Bitmap third = engine.bitmaps.get(0);
        engine.onVisibilityChanged(false);
        // A change time of 1 lies far in the past, so any interval has passed.
        engine.getOuterService().lastChangeTime = 1;
        engine.onVisibilityChanged(true);
        assertTrue(TestEnv.idleUntil(() -> engine.bitmaps.size() == 1 && engine.bitmaps.get(0) != third, 15000));

        // a category the server has no pictures for: the answer frees the engine for a later change
        assertTrue(TestEnv.idleUntil(() -> !engine.getOuterService().isChanging, 5000));
        prefs.prefs.edit().putString("AUTO_CATEGORY", "'99'").commit();
        // Counting first lets the wait below tell a new request from earlier ones.
        int asked = Collections.frequency(server.getRequests(), "get_auto_wallpaper_img");
        engine.onVisibilityChanged(false);
        engine.getOuterService().lastChangeTime = 1;
        engine.onVisibilityChanged(true);
        // Checked before any idling: the flag is set as the engine becomes visible, and the wait
        // below needs it to clear again once the reply arrives.
        assertTrue(engine.getOuterService().isChanging);
        assertTrue(TestEnv.idleUntil(() -> Collections.frequency(server.getRequests(), "get_auto_wallpaper_img") > asked
                && !engine.getOuterService().isChanging, 10000));
    }

    /** The centre pixels of a and b, nearly equal: the engine stores its picture as lossy WEBP. */
    private static boolean sameColour(Bitmap a, Bitmap b) {
        // Sums the absolute red, green and blue differences of the centre pixels, ignoring alpha;
        // for example (200,100,50) against (205,98,50) gives 7, under 16, so the colours count as
        // equal.
        int p = a.getPixel(a.getWidth() / 2, a.getHeight() / 2), q = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) < 16;
    }
}

/*
 * Runs the app end to end on Robolectric against a WallpaperApiServer on a fixed port, then
 * reports the last screen reached. start builds every activity the app starts within start.seconds
 * of wall time and keeps the newest as the current screen. printTexts walks that screen's view
 * tree for its visible texts, and the decor view is drawn into a PNG.
 */
package com.lanralor.apps.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import wallpaperapi.WallpaperApiServer;

/**
 * The app's start under Robolectric (not a test: the README's start command runs it). Starts the API
 * stand-in on the port that stubs/remote-config.json names, launches the activity the manifest
 * declares as the launcher, follows the screens the app opens while it runs, then prints the screen
 * shown with its visible texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port from the api.port property, 8765 by default; unlike TestEnv.startApi, the Remote
        // Config file is not rewritten, so the port must match the one it names.
        WallpaperApiServer server = new WallpaperApiServer(Integer.getInteger("api.port", 8765));
        server.start();
        try {
            // A fixed device id for the app to read.
            android.provider.Settings.Secure.putString(TestEnv.context().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, "start-device");
            Application app = (Application) TestEnv.context();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = start(launch);
            // Fifteen seconds by default, set with the start.seconds property.
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 15) * 1000;
            while (System.currentTimeMillis() < end) {
                // A never-true condition just runs the looper for about 200 ms of wall time per
                // pass.
                TestEnv.idleUntil(() -> false, 200);
                Intent next = shadowOf(app).getNextStartedActivity();
                // Intents without an explicit component are skipped, since start needs a class
                // name to build the activity.
                if (next != null && next.getComponent() != null) {
                    current = start(next);
                }
            }
            View root = current.getWindow().getDecorView();
            System.out.println("Screen: " + current.getClass().getName());
            printTexts(root);
            // At least 1x1, because createBitmap rejects a zero size when the view was never laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // Loads the class the intent names; setup then takes the activity through its lifecycle up
        // to resumed.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Opening " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

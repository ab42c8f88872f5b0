/*
 * Exercises the home screen against a local API server started by TestEnv: the seven ViewPager
 * tabs, their replies cached in AppPrefs, the taps and drawer items that start other screens, the
 * update prompt, the rating prompt and back handling. Helpers map a tab index to its fragment,
 * find that fragment's list, and turn what it shows into plain strings, so one assertion covers a
 * whole tab. Started intents are read from the shadow application only after the looper has run,
 * because taps pass through an ad check first. tearDown stops each test's server.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.navigation.NavigationView;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.AppPrefs;
import app.wallpaper.adapter.VideoAdapter;
import app.wallpaper.adapter.WallpaperAdapter;
import wallpaperapi.WallpaperApiServer;

/** Home (MainActivity): the seven tabs against the API stand-in, and what their taps open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private WallpaperApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, whose request log later proves that cached replies avoid
        // the network.
        server = TestEnv.startApi();
        TestEnv.loadSettings();
        app = (Application) TestEnv.context();
        // Installed from the Play Store with an AdMob interstitial configured: clicks go through the
        // ad gate, which answers no fill.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        // Together with the store install source above, this interstitial type makes taps take the
        // ad branch. The tests then expect that branch to give way to the target screen.
        AppPrefs.getInstance(app).putString("interstitial_ads_type", "AM");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Where each tab's reply is kept, in tab order (the AutoChanger shares the categories'). */
    static final String[] KEYS = {"response_trending", "response_live", "response_foru", "response_ai", "response_category", "response_stock_category"};

    /**
     * setup() runs create, start, resume and visible, so the tabs' fragments exist when the
     * helpers read them.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The index order must match the ViewPager's page order. The array is rebuilt on each call, so
     * the current fragment fields are always read.
     */
    static Fragment tab(MainActivity a, int i) {
        return new Fragment[]{a.trendingFragment, a.liveFragment, a.popularFragment, a.aiFragment,
                a.categoriesFragment, a.stockCategoriesFragment, a.autoChangerFragment}[i];
    }

    static RecyclerView grid(View v) {
        RecyclerView r = v.findViewById(R.id.GridrecyclerView);
        // Falls back to recyclerView when the fragment's layout has no GridrecyclerView; the
        // result can still be null.
        return r != null ? r : v.findViewById(R.id.recyclerView);
    }

    /** What a tab's list shows: wallpaper ids for the picture grids, the visible names for categories. */
    static List<String> shown(MainActivity a, int i) {
        List<String> out = new ArrayList<>();
        RecyclerView r = grid(tab(a, i).getView());
        // Returns an empty list both when the fragment has no view yet and when nothing is bound,
        // so callers can simply poll on the size.
        if (r == null || r.getChildCount() == 0) return out;
        // Picture adapters are read from their backing lists, which gives every item and not just
        // the laid-out children. Any other adapter is read from the name text of its visible rows.
        if (r.getAdapter() instanceof WallpaperAdapter || r.getAdapter() instanceof VideoAdapter) {
            List<WallPaper> list = r.getAdapter() instanceof WallpaperAdapter
                    ? ((WallpaperAdapter) r.getAdapter()).wallpapers : ((VideoAdapter) r.getAdapter()).videos;
            for (WallPaper w : list) out.add(w.getImgId());
        } else {
            for (int c = 0; c < r.getChildCount(); c++) {
                out.add(((TextView) r.getChildAt(c).findViewById(R.id.name)).getText().toString());
            }
        }
        return out;
    }

    static List<String> showTab(MainActivity a, int i, int expected) throws Exception {
        a.viewPager.setCurrentItem(i);
        // The wait's result is ignored. On timeout, the shorter list is returned and the caller's
        // equality assertion reports the difference.
        TestEnv.idleUntil(() -> shown(a, i).size() >= expected, 10000);
        return shown(a, i);
    }

    /** Lets the clock run ms (posted delays) and background replies arrive. */
    static void pass(int ms) throws Exception {
        // Advances the main looper by ms so delayed posts run. It then waits a further 200 ms on a
        // condition that never holds, only to let background replies be delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestEnv.idleUntil(() -> false, 200);
    }

    Intent next() throws Exception {
        // Uses a fixed 600 ms wait before reading the started activity; a screen that starts later
        // than that would read as nothing started.
        pass(600);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returning an empty Intent instead of null keeps screen() from failing. A missing start
        // then shows up as the string "null" in the assertion message.
        return next == null ? new Intent() : next;
    }

    static String screen(Intent i) {
        // Explicit intents are named by their short class name, such as ".Ui.WallpaperDetails";
        // implicit ones are named by their action.
        return i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getShortClassName();
    }

    @Test
    public void eachTabShowsItsListFromTheApiAndTheFabOnlyOnTheFirst() throws Exception {
        MainActivity a = start(new Intent());
        // The last row repeats the categories because the AutoChanger tab shows the same category
        // list.
        String[][] expected = {{"2", "4", "7"}, {"301", "302"}, {"1", "3"}, {"5", "6", "8"},
                {"Nature", "City", "Abstract"}, {"Mountains", "Ocean"}, {"Nature", "City", "Abstract"}};
        for (int i = 0; i < 7; i++) {
            assertEquals("tab " + i, Arrays.asList(expected[i]), showTab(a, i, expected[i].length));
            // Checked after every switch, so the fab must show on tab 0 and be hidden on every
            // other tab.
            assertEquals("fab on tab " + i, i == 0 ? View.VISIBLE : View.GONE, a.fabCustomButton.getVisibility());
        }
        // Each reply is kept under the key the tab's cache loader reads.
        for (int i = 0; i < 6; i++) {
            // There are six keys for seven tabs because the AutoChanger reads the categories' key.
            // The check only looks for the first expected id or name in quotes, for example "2" in
            // the trending reply.
            assertTrue(KEYS[i], AppPrefs.getInstance(app).prefs.getString(KEYS[i], "").contains("\"" + expected[i][0] + "\""));
        }
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        MainActivity a = start(new Intent());
        // Tab indexes are paired by position with the screen that their first item opens.
        int[] tabs = {0, 1, 4, 5};
        String[] screens = {".Ui.WallpaperDetails", ".Ui.VIdeoDetailActivity", ".Ui.CategoryDetailsActivity", ".Ui.StockCategoryDetailsActivity"};
        for (int t = 0; t < tabs.length; t++) {
            // Waits for at least two items, so child 0 exists before the click.
            showTab(a, tabs[t], 2);
            grid(tab(a, tabs[t]).getView()).getChildAt(0).performClick();
            assertEquals(screens[t], screen(next()));
        }
        // The double-wallpaper icon and the fab are reached from the first tab, so it is selected
        // again after visiting the others.
        a.viewPager.setCurrentItem(0);
        a.trendingFragment.getView().findViewById(R.id.ivDoubleWallpaper).performClick();
        assertEquals(".Ui.DoubleWallpaperActivity", screen(next()));
        a.fabCustomButton.performClick();
        assertEquals(".Ui.GalleryPhotoActivity", screen(next()));
        a.findViewById(R.id.rlSearch).performClick();
        assertEquals(".Ui.SearchListActivity", screen(next()));
        a.findViewById(R.id.ivLeftMenu).performClick();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Allows up to 50 rounds of 20 ms, about one second, for the drawer to finish sliding
        // open.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.START); i++) {
            pass(20);
            drawer.computeScroll(); // what drawing the frame would do: the slide moves on
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void launchExtraOpensItsDetailsAndTabsReadTheCachedReplies() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(app);
        // Seeds the four picture tabs' cached replies with ids 900 to 903. Only tab 1's item gets
        // a non-empty video path.
        for (int i = 0; i < 4; i++) {
            prefs.putString(KEYS[i], "{\"result\":true,\"list\":[{\"img_id\":\"90" + i + "\",\"video_path\":\"" + (i == 1 ? "v.mp4" : "") + "\"}]}");
        }
        prefs.putString(KEYS[4], "{\"result\":true,\"all_cat\":[{\"cat_id\":\"9\",\"cat_name\":\"Kept\",\"images\":[]}]}");
        prefs.putString(KEYS[5], "{\"result\":true,\"all_cat\":[{\"cat_id\":\"8\",\"cat_name\":\"Kept stock\",\"images\":[]}]}");
        WallPaper picture = new WallPaper();
        picture.setImgId("1");
        // An imagepkg extra makes the activity open that item's details straight away; an item
        // without a video path goes to WallpaperDetails.
        MainActivity a = start(new Intent().putExtra("imagepkg", picture));
        assertEquals(".Ui.WallpaperDetails", screen(next()));
        String[] expected = {"900", "901", "902", "903", "Kept", "Kept stock", "Kept"};
        for (int i = 0; i < 7; i++) {
            assertEquals("tab " + i, List.of(expected[i]), showTab(a, i, 1));
        }
        // An empty request log shows that every tab was filled from the cached replies alone.
        assertEquals(List.of(), server.getRequests());

        // The same item with a video path is sent to the video details screen instead.
        picture.setVideoPath("v.mp4");
        start(new Intent().putExtra("imagepkg", picture));
        assertEquals(".Ui.VIdeoDetailActivity", screen(next()));
    }

    @Test
    public void drawerItemsDoWhatTheMenuSays() throws Exception {
        MainActivity a = start(new Intent());
        View header = ((NavigationView) a.findViewById(R.id.left_nav_view)).getHeaderView(0);
        assertEquals("Version 1.0", ((TextView) header.findViewById(R.id.tvVersion)).getText().toString());
        // Items are paired by position with the screen or action each one starts. The share item
        // wraps its text in a chooser, so started.get(3) is unwrapped through EXTRA_INTENT.
        int[] items = {R.id.llMyFavorite, R.id.llMyDownloads, R.id.llDoubleWallpaper, R.id.llShareApp, R.id.llRateUs, R.id.llPrivacyPolicy};
        String[] opens = {".Ui.FavoriteListActivity", ".Ui.DownloadListActivity", ".Ui.DoubleWallpaperActivity",
                Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_VIEW};
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            header.findViewById(items[i]).performClick();
            started.add(next());
            assertEquals(opens[i], screen(started.get(i)));
        }
        assertEquals("Find beautiful wallpapers for your phone.",
                ((Intent) started.get(3).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), started.get(4).getDataString());
        assertEquals("https://example.com/privacy", started.get(5).getDataString());
        // With an empty privacy URL, the item only shows a toast and starts nothing.
        AppPrefs.getInstance(app).putString("privacy_policy", "");
        header.findViewById(R.id.llPrivacyPolicy).performClick();
        pass(600);
        assertEquals("Preview URL not available", ShadowToast.getTextOfLatestToast());

        header.findViewById(R.id.llAutoChanger).performClick();
        pass(1000);
        // The AutoChanger item switches the pager to its last page, index 6, instead of starting a
        // screen.
        assertEquals(6, a.viewPager.getCurrentItem());
        header.findViewById(R.id.llWallpaperNotWorking).performClick();
        pass(600);
        // The not-working item opens a dialog, and that dialog's more-details link starts the help
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMoreDetails).performClick();
        assertEquals(".Ui.WallpaperNotWorkingActivity", screen(next()));
    }

    @Test
    public void optionalUpdatePulsesItsLinkAndForcedUpdateCannotBeDismissed() throws Exception {
        // With version_code set to 2, start-up shows the update link checked below.
        AppPrefs.getInstance(app).putString("version_code", "2");
        // Frames only as the clock moves: the endless pulse would otherwise keep idle() busy for ever.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TextView link = c.get().findViewById(R.id.tvUpdateNow);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The link fades in, then out, then in again, each fade starting the next.
        pass(100);
        // fadeAnimator is replaced by each new fade, so comparing references shows that ending one
        // fade started another.
        ObjectAnimator fadeIn = c.get().fadeAnimator;
        assertTrue(fadeIn.isStarted());
        fadeIn.end();
        assertTrue(c.get().fadeAnimator != fadeIn && c.get().fadeAnimator.isStarted());
        link.performClick();
        // updateDialog is static, so it holds the dialog from the most recent prompt; it is read
        // again after each tap.
        AlertDialog optional = MainActivity.updateDialog;
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        link.performClick();
        MainActivity.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(100);
        assertFalse("Later only closes the optional alert", c.get().isFinishing());
        // Once the screen is destroyed, the current fade must no longer be running.
        c.pause().stop().destroy();
        assertFalse("the pulse ends with the screen", c.get().fadeAnimator.isStarted());

        // With needToForceUpdate set, the dialog ignores back, and its negative button finishes
        // the screen.
        AppPrefs.getInstance(app).putString("needToForceUpdate", "1");
        MainActivity b = start(new Intent());
        AlertDialog dialog = MainActivity.updateDialog;
        // Back is sent to the dialog itself; it stays showing afterwards.
        dialog.onBackPressed();
        pass(100);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(100);
        assertTrue(b.isFinishing());
    }

    @Test
    public void ratingPromptAfterThresholdShowsTheDialogOrOpensTheStore() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // With the counter at 3, the pause and resume cycle runs the rating check and shows the
        // dialog.
        AndroWallyApplication.instance.ratingCounter = 3;
        c.pause().resume();
        pass(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);

        // Threshold 1 without in-app review: the store page, and the user counts as having rated.
        AppPrefs.getInstance(app).putString("rating_threshold", "1");
        AppPrefs.getInstance(app).putString("show_in_app_review", "0");
        // Clearing the shown flag and setting the counter again lets the second resume prompt once
        // more.
        AndroWallyApplication.instance.isRatingShown = false;
        AndroWallyApplication.instance.ratingCounter = 3;
        c.pause().resume();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), next().getDataString());
        // Gives time for the rated flag to be written after the store page opens.
        pass(2000);
        assertEquals("1", AppPrefs.getInstance(app).prefs.getString("user_already_rated", null));
    }

    @Test
    public void backGoesToTheFirstTabThenTwiceExits() throws Exception {
        MainActivity a = start(new Intent());
        a.viewPager.setCurrentItem(3);
        // Back from any tab other than the first returns to tab 0 without finishing.
        a.onBackPressed();
        assertEquals(0, a.viewPager.getCurrentItem());
        // On tab 0, the first back only warns; a second back, with no time passing in between,
        // finishes the screen.
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}

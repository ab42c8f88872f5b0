package app.ui.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Services.SelleDorService;
import com.lanralor.apps.wallpapers.TestEnv;
import com.lanralor.apps.wallpapers.Ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.analytics.AppPrefs;
import wallpaperapi.WallpaperApiServer;

/** The AutoChanger tab: choosing categories and an interval, then Apply. */
@RunWith(RobolectricTestRunner.class)
public class AutoWallpaperFragmentTest {

    private WallpaperApiServer server;
    private MainActivity activity;
    private AutoWallpaperFragment fragment;
    private RecyclerView grid;

    @Before
    public void openTab() throws Exception {
        server = TestEnv.startApi();
        TestEnv.loadSettings();
        // the notification prompt answered; the system may set the live wallpaper
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.SET_WALLPAPER_COMPONENT);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(6);
        fragment = activity.autoChangerFragment;
        grid = fragment.rootView.findViewById(R.id.recyclerView);
        // Nature, City, Abstract; with no stored choice all start ticked
        assertTrue(TestEnv.idleUntil(() -> grid.getChildCount() == 3, 15000));
        ((Switch) fragment.rootView.findViewById(R.id.switch_on_off)).setChecked(true);
    }

    @After
    public void stopApi() {
        server.stop();
    }

    @Test
    public void applyDownloadsOpensThePickerAndStoresTheChoiceOnSuccess() throws Exception {
        // keep City only, every 3 hours
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        fragment.spinner.setSelection(1);
        fragment.rootView.findViewById(R.id.btn_apply).performClick();
        // The progress dialog shows as soon as Apply starts the download.
        assertTrue(fragment.progressDialog.isShowing());

        ShadowActivity shadow = shadowOf(activity);
        // The test waits up to 15 s for the download to finish and the picker to be started for a
        // result.
        assertTrue(TestEnv.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null, 15000));
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        // The picker intent names SelleDorService as the live wallpaper component to preselect.
        assertEquals(new ComponentName(activity, SelleDorService.class),
                picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // progressDialog is back to null once the download is done, before the picker result
        // arrives.
        assertNull(fragment.progressDialog);

        // The choices are stored only when RESULT_OK comes back, and the assertions below depend
        // on that.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, null);
        AppPrefs prefs = AppPrefs.getInstance(activity);
        // Values are stored as quoted ids: category '2' for City, interval index 1 and downloaded
        // image id '3'.
        assertEquals("'2'", prefs.getAutoCategory());
        assertEquals(1, prefs.getTimeDurationIndex());
        assertEquals("'3'", prefs.getAutoImgIds());
        // The images key holds a path to a file that now exists on disk.
        assertTrue(new File(prefs.prefs.getString(prefs.imagesKey, "")).exists());

        // The service is now the live wallpaper: Apply asks first, then updates it in place.
        WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, SelleDorService.class));
        fragment.rootView.findViewById(R.id.btn_apply).performClick();
        // Confirming the dialog runs the update; the "Wallpaper Updated." toast marks it done.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestEnv.idleUntil(() -> "Wallpaper Updated.".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // After the in-place update the stored image ids go from '3' to '3','4'.
        assertEquals("'3','4'", prefs.getAutoImgIds());
    }

    @Test
    public void applyWithACategoryTheServerHasNoPicturesForSaysSo() throws Exception {
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        fragment.adapter.categories.get(1).catId = "99";
        grid.getChildAt(1).performClick();
        fragment.rootView.findViewById(R.id.btn_apply).performClick();
        // The dialog is also cleared on failure; the error toast follows and no picker is started.
        assertTrue(TestEnv.idleUntil(() -> fragment.progressDialog == null, 15000));
        assertEquals("Error in downloading wallpapers. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void applyWithNoCategoryChosenAsksForOne() throws Exception {
        // Unticking all three tiles leaves no category chosen.
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        fragment.rootView.findViewById(R.id.btn_apply).performClick();
        TestEnv.idleUntil(() -> false, 300);
        assertEquals("please select atleast 1 category", ShadowToast.getTextOfLatestToast());
        assertNull(fragment.progressDialog);
        assertFalse(server.getRequests().contains("get_auto_wallpaper_img"));
    }
}

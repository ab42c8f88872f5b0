package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanralor.apps.wallpapers.AdsModule.CustomAppOpenAds.CustomAppOpenManager;
import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.TestEnv;
import com.lanralor.apps.wallpapers.Ui.MainActivity;
import com.lanralor.apps.wallpapers.Ui.SplashActivity;
import com.lanralor.apps.wallpapers.Ui.WallpaperDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.admob.nativeads.NativeAdsManager;
import app.ads.interstitial.InterstitialAdsHelper;
import app.ads.interstitial.AdmobHelper;
import app.analytics.AppPrefs;
import app.ui.adholder.AdViewHolder;
import app.ui.wallpaper.TrendingFragment;
import app.wallpaper.adapter.CategoryAdapter;
import app.wallpaper.adapter.StockCategoryAdapter;
import app.wallpaper.adapter.WallpaperAdapter;
import wallpaperapi.WallpaperApiServer;

/**
 * The ad flows against the ad stand-ins, whose every load answers no fill: each flow takes its
 * failure path and the screens go on without ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {
    WallpaperApiServer server;
    Context context;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startApi();
        TestEnv.loadSettings();
        context = TestEnv.context();
        AppPrefs prefs = AppPrefs.getInstance(context);
        // the ad settings Remote Config would bring (ad_disable "0" and open_ads_enable "1" come from the file)
        prefs.putString("interstitial_ads_type", "AM#ADM_unit#IS#APPLOVIN");
        prefs.putString("splash_ads_type", "AM#ADM_unit#IS#APPLOVIN");
        prefs.putString("admob_interstitial_id_new", "am-interstitial");
        prefs.putString("appopen_ads_type", "AM#ADM_open");
        prefs.putString("admob_open_ads_id", "am-open");
        prefs.putString("ads_native_enable_new", "1");
        prefs.putString("admob_native_id", "am-native");
        // Two Ad Manager native units. listsShowWithoutNativeRowsOnNoFill later narrows this to
        // one unit.
        prefs.putString("admanager_native_id", "adm-native-1#adm-native-2");
        prefs.putString("native_ads_show_count", "2");
        prefs.putString("native_ads_frequency_count", "2");
        prefs.putString("admob_banner_id", "am-banner");
        // what the splash creates before MainActivity
        AndroWallyApplication.appOpenManager = new CustomAppOpenManager(AndroWallyApplication.instance);
        NativeAdsManager.instance = new NativeAdsManager(context);
        com.applovin.sdk.AppLovinSdk.initializeSdk(context, configuration -> { });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void installedFromPlayStore() {
        // what AppUtils.isInstalledFromPlayStore reads
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    }

    /**
     * Depth-first search for the first RecyclerView in a view tree. It returns null when the
     * fragment view is not created yet or holds no RecyclerView, which the idleUntil conditions
     * treat as not ready.
     */
    private static RecyclerView grid(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds and fully starts MainActivity, then idles for up to 10 s until the trending grid has
     * at least one laid-out tile. If no tile appears in that time, the test fails here.
     */
    private MainActivity startMainWithTrending() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(() -> {
            RecyclerView grid = grid(main.trendingFragment.getView());
            return grid != null && grid.getChildCount() > 0;
        }, 10000));
        return main;
    }

    @Test
    public void trendingTileOpensDetailsWhileTheInterstitialChainRunsOutOfFill() throws Exception {
        installedFromPlayStore();
        MainActivity main = startMainWithTrending();
        // the banner is requested and stays an empty AdView
        assertEquals(0, main.adView.getChildCount());

        // The tile click starts WallpaperDetails right away, before any interstitial answer, and
        // passes the wallpaper as the "imagepkg" extra.
        grid(main.trendingFragment.getView()).getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperDetails.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getSerializableExtra("imagepkg"));
        // the click started the first request of the list
        InterstitialAdsHelper helper = InterstitialAdsHelper.instance;
        // loadingAdType is the first entry of interstitial_ads_type, so the chain starts with
        // AdMob.
        assertEquals("AM", helper.loadingAdType);

        // AdMob, Ad Manager, ironSource and AppLovin answer no fill in turn; the last one ends in the 30 s skip
        assertTrue(TestEnv.idleUntil(() -> helper.skipAdsUntil > 0, 5000));
        assertFalse(helper.isAdLoaded());

        // inside the skip window a click opens its screen at once and asks for nothing
        grid(main.trendingFragment.getView()).getChildAt(1).performClick();
        assertEquals(WallpaperDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(helper.loadingAdType);
    }

    @Test
    public void appOpenChainTriesTheNextSourceAndEnds() throws Exception {
        installedFromPlayStore();
        // setup alone is enough here: the app-open chain starts from MainActivity without any
        // click.
        Robolectric.buildActivity(MainActivity.class).setup();
        CustomAppOpenManager manager = AndroWallyApplication.appOpenManager;

        // AdMob's no fill moves on to the Ad Manager unit; its no fill ends the list
        assertTrue(TestEnv.idleUntil(() -> manager.admanagerHolder != null && "".equals(manager.lastAdKey), 5000));
        assertNotNull(manager.admobHolder.loadCallback);
        assertEquals("ADM", manager.admanagerHolder.adType);
        assertNotNull(manager.admanagerHolder.loadCallback);
        assertFalse(manager.isAnyAdReady());
        // and it does not start over
        TestEnv.idleUntil(() -> false, 300);
        assertEquals("", manager.lastAdKey);
    }

    @Test
    public void listsShowWithoutNativeRowsOnNoFill() throws Exception {
        installedFromPlayStore();
        final int[] readyType = {0};
        // The callback keeps the type of the latest ready notice. The test waits for 4, the type
        // sent when the whole native chain ends.
        NativeAdsManager.addCallback((ads, type) -> readyType[0] = type);
        MainActivity main = startMainWithTrending();

        // two AdMob no fills, then each Ad Manager unit's no fill, end the chain with type 4
        assertTrue(TestEnv.idleUntil(() -> readyType[0] == 4, 5000));
        // adsType stays 0 because no native ad was loaded.
        assertEquals(0, NativeAdsManager.instance.adsType);
        WallpaperAdapter adapter = main.trendingFragment.adapter;
        TestEnv.idleUntil(() -> false, 300);
        // The list has more than two rows and every row reports view type 2, so no ad row was
        // mixed in.
        assertTrue(adapter.getItemCount() > 2);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertEquals(2, adapter.getItemViewType(i));
        }

        // with one Ad Manager unit for a show count of 2, the chain ends when it runs out of units
        readyType[0] = 0;
        // With one unit but a show count of 2, the chain still has to end with type 4 instead of
        // waiting for a second unit.
        AppPrefs.getInstance(context).putString("admanager_native_id", "adm-native-1");
        NativeAdsManager.instance.loadAdmanagerAds();
        assertTrue(TestEnv.idleUntil(() -> readyType[0] == 4, 5000));
    }

    @Test
    public void adsReadyAgainAfterTheyWereMixedInLeaveTheGridAlone() throws Exception {
        MainActivity main = startMainWithTrending();
        // A loaded native ad is faked by setting the manager's fields directly, with no network
        // load.
        NativeAdsManager.instance.adsType = 1;
        NativeAdsManager.instance.firstLoaded = true;
        NativeAdsManager.instance.nativeAds.add(new NativeAd() {
            @Override
            public String getHeadline() {
                return "Ad headline";
            }
        });
        TrendingFragment tab = main.trendingFragment;
        int[] rebuilt = {0};
        tab.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuilt[0]++;
            }
        });
        int plain = tab.wallpapers.size();
        // The first ready notice mixes the ad into the tab's list, so the list grows. The second
        // notice, with the ad already in, must not rebuild, so onChanged fires only once.
        tab.refreshCallback.onAdsReady(null, 1);
        assertTrue(tab.wallpapers.size() > plain);
        tab.refreshCallback.onAdsReady(null, 1);
        assertEquals(1, rebuilt[0]);
    }

    @Test
    public void aClickWhileAnAdOfItsOwnUnitLoadsLeavesThatRequestRunning() throws Exception {
        installedFromPlayStore();
        // A single AdMob entry with its own unit name, followed by ironSource.
        AppPrefs.getInstance(context).putString("interstitial_ads_type", "AM_unit-a#IS");
        MainActivity main = startMainWithTrending();
        RecyclerView tiles = grid(main.trendingFragment.getView());
        tiles.getChildAt(0).performClick();
        InterstitialAdsHelper helper = InterstitialAdsHelper.instance;
        assertEquals("AM_unit-a", helper.loadingAdType);
        // a second tile before AdMob answers: the same request goes on, still heard
        tiles.getChildAt(1).performClick();
        assertEquals("AM_unit-a", helper.loadingAdType);
        // The helper is still AdmobHelper's listener, so the answer to the running request still
        // reaches it.
        assertEquals(helper, AdmobHelper.getInstance().listener);
    }

    /** Both category lists: a recycled ad row shows the ad of the item it is bound to now. */
    @Test
    public void recycledCategoryAdRowShowsItsNewItemsAd() throws Exception {
        // A plain Activity is enough as the context for building the adapters and their views.
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<Category> cats = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Category ad = new Category();
            ad.isAds = true;
            // Each ad Category carries its own AdView, so the two ad rows can be told apart by
            // identity.
            ad.setNativeAd(new AdView(screen));
            cats.add(ad);
        }
        // a category the server sent without its images
        Category plain = new Category();
        plain.catName = "Nature";
        cats.add(plain);
        // Both adapters go through the same steps. View type 1 gives the ad row, which is cast to
        // AdViewHolder, and type 0 gives a plain category row.
        for (RecyclerView.Adapter adapter : Arrays.asList(new CategoryAdapter(screen, cats), new StockCategoryAdapter(screen, cats))) {
            LinearLayout parent = new LinearLayout(screen);
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 1);
            // Binding item 0 and then item 1 to the same holder imitates recycling. Afterwards the
            // container must hold exactly one child, the AdView of item 1.
            adapter.bindViewHolder(row, 0);
            adapter.bindViewHolder(row, 1);
            ViewGroup container = ((AdViewHolder) row).adPlaceholder;
            assertEquals(1, container.getChildCount());
            assertSame(cats.get(1).getNativeAd(), container.getChildAt(0));
            // Binding the imageless "Nature" category only has to complete without throwing.
            adapter.bindViewHolder(adapter.createViewHolder(parent, 0), 2);
        }
    }

    @Test
    public void loadedNativeAdGoesAfterEveryFrequencyItemsAndShowsInItsRow() throws Exception {
        NativeAd ad = new NativeAd() {
            @Override
            public String getHeadline() {
                return "Ad headline";
            }
        };
        NativeAdsManager.instance.adsType = 1;
        NativeAdsManager.instance.firstLoaded = true;
        NativeAdsManager.instance.nativeAds.add(ad);
        List<WallPaper> walls = new ArrayList<>();
        for (String id : Arrays.asList("1", "2", "-5", "3")) {
            WallPaper wall = new WallPaper();
            wall.imgId = id;
            walls.add(wall);
        }

        // a negative id goes first and is not counted; the ad follows every 2 wallpapers
        List<WallPaper> mixed = NativeAdsManager.mixAds(2, walls);
        // Traced result: -5, 1, 2, ad, 3, which is five rows with the ad at index 3.
        assertEquals(5, mixed.size());
        assertEquals("-5", mixed.get(0).imgId);
        assertTrue(mixed.get(3).isAds);
        assertEquals("3", mixed.get(4).imgId);
        // mixing again a list that ends on an ad in its slot keeps it as it is
        assertEquals(mixed.subList(1, 4), NativeAdsManager.mixAds(2, mixed.subList(1, 4)));

        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WallpaperAdapter adapter = new WallpaperAdapter(screen, mixed);
        LinearLayout parent = new LinearLayout(screen);
        // Index 3 is the ad row. Its view type selects the ad layout, and binding puts a
        // NativeAdView into fl_adplaceholder whose first child shows the headline.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(row, 3);
        NativeAdView adView = (NativeAdView) ((FrameLayout) row.itemView.findViewById(com.lanralor.apps.wallpapers.R.id.fl_adplaceholder)).getChildAt(0);
        assertEquals("Ad headline", ((TextView) adView.getChildAt(0)).getText().toString());
    }

    @Test
    public void splashGoesOnToMainWhenEverySplashAdFails() throws Exception {
        installedFromPlayStore();
        AppPrefs.getInstance(context).putString("intro_displayed", "1");
        // a skip timer this long cannot be what moves the splash on
        AppPrefs.getInstance(context).putString("start_ads_skip_time", "600000");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The test idles for up to 15 s until the splash starts its next screen.
        assertTrue(TestEnv.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself as it hands over to MainActivity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sideloadedInstallRequestsNoAdsAndStillOpensScreens() throws Exception {
        // installedFromPlayStore is not called here, so the package has no Play Store installer.
        MainActivity main = startMainWithTrending();

        grid(main.trendingFragment.getView()).getChildAt(0).performClick();
        assertEquals(WallpaperDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No ad path was entered: no interstitial type is loading, there is no app-open AdMob
        // holder, the native manager is not loading, and no banner view was created.
        assertNull(InterstitialAdsHelper.instance.loadingAdType);
        assertNull(AndroWallyApplication.appOpenManager.admobHolder);
        assertFalse(NativeAdsManager.instance.loading);
        assertNull(main.adView);
    }
}

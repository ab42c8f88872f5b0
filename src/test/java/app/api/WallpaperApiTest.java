package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.Model.CategoryInfoModel;
import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.Model.WallPaperInfoModel;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AppPrefs;
import app.api.callback.ModelListener;
import wallpaperapi.WallpaperApiServer;

/** The request path (WallpaperApi → ApiRequester → Volley → parser → listener) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperApiTest {
    WallpaperApiServer server;

    /** Remembers the one answer a request ends in. */
    static class Answer implements ModelListener {
        String kind;
        /**
         * Holds the index argument, which in these replies is the request's type code: 100000 for
         * a wallpaper list and 100005 for categories.
         */
        int mode;
        IModel item;

        /**
         * A removal leaves kind null, so idleUntil would keep waiting if only a removal arrived.
         */
        @Override public void onItemRemoved(int index) { }
        @Override public void onItemChanged(int index, IModel item) { kind = "changed"; mode = index; this.item = item; }
        @Override public void onItemInserted(int index, IModel item) { kind = "inserted"; mode = index; this.item = item; }
    }

    @Before
    public void up() throws Exception {
        server = TestEnv.startApi();
        TestEnv.loadSettings();
    }

    @After
    public void down() {
        server.stop();
    }

    /**
     * Casts to WallPaperInfoModel, so it can only be used on list replies.
     */
    private static List<String> ids(IModel model) {
        List<String> ids = new ArrayList<>();
        for (WallPaper w : ((WallPaperInfoModel) model).getList()) ids.add(w.getImgId());
        return ids;
    }

    /**
     * Counts the live threads that are Volley NetworkDispatcher instances. Counting before and
     * after a test shows how many the test added.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void repliesReachTheirParsersAndListeners() throws Exception {
        Answer list = new Answer(), categories = new Answer();
        long dispatchers = volleyThreads();
        WallpaperApi.getInstance(TestEnv.context()).fetchTrendingWallpapers(list, "1");
        WallpaperApi.getInstance(TestEnv.context()).fetchCategories(categories);
        // Both requests run at once, and the test waits up to 10 s for both listeners to answer.
        assertTrue(TestEnv.idleUntil(() -> list.kind != null && categories.kind != null, 10000));
        // both requests went through one queue: Volley's four network threads, not four each
        assertTrue(volleyThreads() - dispatchers <= 4);

        assertEquals("inserted", list.kind);
        assertEquals(100000, list.mode);
        assertEquals(List.of("1", "3"), ids(list.item));
        assertTrue(AppPrefs.getInstance(TestEnv.context()).prefs.getString("response_foru", "").contains("Night Skyline"));

        assertEquals("inserted", categories.kind);
        assertEquals(100005, categories.mode);
        List<String> names = new ArrayList<>();
        for (Category c : ((CategoryInfoModel) categories.item).getResult()) names.add(c.getCatName());
        assertEquals(List.of("Nature", "City", "Abstract"), names);
    }

    /** A null extra (no ids to avoid yet) is left out: Volley refuses a form with a null value. */
    @Test
    public void sendLeavesOutEmptyExtras() throws Exception {
        Answer auto = new Answer();
        WallpaperApi.getInstance(TestEnv.context()).fetchAutoWallpapers(auto, null, "1");
        assertTrue(TestEnv.idleUntil(() -> auto.kind != null, 10000));
        assertEquals("inserted", auto.kind);
        assertEquals(List.of("1", "2", "7"), ids(auto.item));
    }

    @Test
    public void anUnreachableServerEndsInAChangeWithNoModel() throws Exception {
        // The server is stopped first, so the request cannot connect.
        server.stop();
        Answer categories = new Answer();
        WallpaperApi.getInstance(TestEnv.context()).fetchCategories(categories);
        assertTrue(TestEnv.idleUntil(() -> categories.kind != null, 15000));
        // A failed request answers through onItemChanged, with the category type and a null model,
        // instead of onItemInserted.
        assertEquals("changed", categories.kind);
        assertEquals(100005, categories.mode);
        assertNull(categories.item);
    }
}

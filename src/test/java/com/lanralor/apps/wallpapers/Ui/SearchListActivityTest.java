/*
 * Drives the search screen against the local API server. Text is put in searchEditText and the IME
 * search action is fired directly. The test then polls until the grid or the pending flag shows
 * that the reply has been applied. It covers blank input being refused with a toast, results
 * coming from a search_wallpaper request, a tap opening WallpaperDetails with the item under
 * imagepkg, the clear icon emptying the text, and multi-word text being sent as one phrase.
 */
package com.lanralor.apps.wallpapers.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.Model.WallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wallpaperapi.WallpaperApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    private WallpaperApiServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so its request log holds only this test's calls.
        server = TestEnv.startApi();
        TestEnv.loadSettings();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An empty text only warns (and leaves the next search free to run); a text fills the grid. */
    @Test
    public void emptyTextWarnsThenATextIsSearchedAndATapOpensIt() throws Exception {
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        // Whitespace-only text counts as empty.
        activity.searchEditText.setText("   ");
        // onEditorAction runs the field's editor-action listener as the keyboard's search key
        // would.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter valid text", ShadowToast.getTextOfLatestToast());

        activity.searchEditText.setText("city");
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = activity.findViewById(R.id.GridrecyclerView4);
        // the stand-in's three pictures of the "City" category
        assertTrue(TestEnv.idleUntil(() -> grid.getChildCount() == 3, 15000));
        // The first result has id "3"; the tap below opens that same row.
        assertEquals("3", activity.wallPapers.get(0).getImgId());
        assertTrue(server.getRequests().contains("search_wallpaper"));

        grid.getChildAt(0).performClick();
        // Taking the intent also removes it from the shadow's queue.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("Night Skyline", ((WallPaper) opened.getSerializableExtra("imagepkg")).getImgName());

        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals("", activity.searchEditText.getText().toString());
    }

    /** A text of two words reaches the server whole: only the picture that matches the phrase. */
    @Test
    public void aTwoWordTextIsSearchedWhole() throws Exception {
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        activity.searchEditText.setText("blue lake");
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // pending is cleared once the reply is handled, so this waits for the reply whether or not
        // any rows arrive.
        assertTrue(TestEnv.idleUntil(() -> !activity.pending, 15000));
        // "blue" alone would also list "Deep Blue"
        assertEquals(1, activity.wallPapers.size());
        assertEquals("Blue Lake", activity.wallPapers.get(0).getImgName());
    }
}

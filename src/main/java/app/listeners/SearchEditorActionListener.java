/*
 * Starts a wallpaper search when the keyboard's search action fires in SearchListActivity. The
 * activity's pending flag stops requests from overlapping: it is set before the request and
 * cleared here only for empty input, otherwise in SearchLoadCallback. A non-empty query clears the
 * results shown and builds the search URL from a preference or a default. It then sends the URL
 * through ApiRequester with event id 100000. The keyboard is hidden for every search action, even
 * when a request is already pending.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanralor.apps.wallpapers.AndroWallyApplication;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.SearchListActivity;

import app.analytics.AppPrefs;
import app.api.ApiRequester;
import app.api.WallpaperApi;
import app.api.request.TypedWallPaperParser;
import app.util.AppUtils;

import java.util.HashMap;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchListActivity activity;

    /**
     * Used only to drop focus and hide the keyboard; the query itself is read from
     * activity.searchEditText.
     */
    public final EditText searchText;

    public SearchEditorActionListener(SearchListActivity activity, EditText searchText) {
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A second search action while a request is in flight only hides the keyboard; no new
            // request is sent.
            if (!activity.pending) {
                activity.pending = true;
                // The progress bar is looked up on first use, so R.id.pBar must exist in the
                // activity's layout.
                if (activity.progressBar == null)
                    activity.progressBar = activity.findViewById(R.id.pBar);
                activity.progressBar.setVisibility(View.VISIBLE);
                String newSearchText = activity.searchEditText.getText().toString().trim();

                // Input made only of whitespace is empty after trim and is rejected here, with
                // pending cleared so the user can try again.
                if (AppUtils.isEmptyOrNull(newSearchText)) {
                    AppUtils.showShortToast(activity, "Please enter valid text");
                    activity.pending = false;
                    activity.progressBar.setVisibility(View.GONE);
                } else {
                    if (!activity.isFinishing()) {
                        if (activity.resultsAdapter != null) {
                            // The activity's list and the adapter's own list are both cleared
                            // before notifying, so the grid empties while the new search loads.
                            if (activity.wallPapers != null && activity.wallPapers.size() > 0) {
                                activity.wallPapers.clear();
                                activity.resultsAdapter.wallpapers.clear();
                                activity.resultsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    WallpaperApi wallpaperApi = WallpaperApi.getInstance(activity);
                    SearchLoadCallback callback = new SearchLoadCallback(activity);
                    String searchUrl = null;
                    HashMap params = new HashMap();
                    params.put("type", "2");
                    params.put("index", "1");
                    params.put("avoid_item_ids", "");
                    params.put("event_items_count", "");
                    // The parser carries the search text and the callback; the requester and the
                    // context used below are taken from it.
                    TypedWallPaperParser parser = new TypedWallPaperParser(wallpaperApi.context, callback, newSearchText);
                    ApiRequester requester = new ApiRequester(parser.context, parser);
                    StringBuilder builder = new StringBuilder();
                    Context context = parser.context;
                    AndroWallyApplication application = AndroWallyApplication.instance;
                    // The search endpoint can be overridden through preferences
                    if (application != null) {
                        SharedPreferences sharedPreferences = AppPrefs.getInstance(application).prefs;
                        if (sharedPreferences != null) {
                            searchUrl = sharedPreferences.getString("URL_SEARCH", null);
                        }
                        // A stored URL is used only when it is non-empty and contains "http";
                        // anything else falls back to the default.
                        if (AppUtils.isEmptyOrNull(searchUrl) || !searchUrl.contains("http")) {
                            searchUrl = "https://api.example/wallpaper/api/v1/search_wallpaper.php?text=";
                        }
                    } else {
                        // Without an application instance the preference can't be read, so the
                        // default is used.
                        searchUrl = "https://api.example/wallpaper/api/v1/search_wallpaper.php?text=";
                    }
                    // The query is appended after applyBaseUrl and is passed through Uri.encode,
                    // so "blue sky" is sent as "blue%20sky".
                    builder.append(WallpaperApi.applyBaseUrl(context, searchUrl));
                    // The final URL is applyBaseUrl(base), then the search text, then "&limit=100".
                    builder.append(Uri.encode(parser.searchText));
                    builder.append("&limit=100");
                    String url = builder.toString();
                    requester.extraParams = params;
                    // Event id 100000 must match the check in SearchLoadCallback.onItemInserted,
                    // or the reply is ignored there.
                    requester.send(url, 100000, parser);
                }
            }
            searchText.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

}

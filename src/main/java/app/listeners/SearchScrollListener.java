/*
 * Scroll listener for the search results of a SearchListActivity; both of its callbacks return
 * without acting on the scroll offsets or the new state.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.Ui.SearchListActivity;

public class SearchScrollListener extends RecyclerView.OnScrollListener {

    public final SearchListActivity activity;

    public SearchScrollListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

}

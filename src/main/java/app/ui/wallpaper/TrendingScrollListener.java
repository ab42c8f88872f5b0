/*
 * Scroll listener for the trending grid that casts the host to MainActivity and throws
 * NullPointerException whenever the fragment has lost its activity, both when scrolling comes to
 * rest and on any nonzero vertical scroll. It has no other effect.
 */
package app.ui.wallpaper;

import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

public class TrendingScrollListener extends RecyclerView.OnScrollListener {

    public final TrendingFragment fragment;

    public TrendingScrollListener(TrendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // the host activity must be present once scrolling stops
        if (newState == RecyclerView.SCROLL_STATE_IDLE && ((MainActivity) fragment.getActivity()) == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // A zero dy returns at once; an upward scroll returns when MainActivity's custom fab
        // button is missing or hidden, and the cast above already fails on a null activity.
        if (dy <= 0) {
            if (dy == 0) {
                return;
            }
            ImageButton fabCustomButton = ((MainActivity) fragment.getActivity()).fabCustomButton;
            if (!(fabCustomButton != null && fabCustomButton.isShown())) {
                return;
            }
        }

        if (((MainActivity) fragment.getActivity()) == null) {
            throw new NullPointerException();
        }
   }

}

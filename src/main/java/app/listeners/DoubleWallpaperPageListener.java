/*
 * Coordinates page animations in the double wallpaper vertical pager. On selection it records the
 * page in the static WallpaperPageFragment.currentPage and ends the animator of every fragment in
 * the adapter. It then replaces the activity's pendingTask with one that starts the selected
 * page's animator a second later, but only if that page is still current. While the pager scrolls,
 * its parent is kept from taking over touch events.
 */
package app.listeners;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.lanralor.apps.wallpapers.Ui.Adapters.VerticalViewPager;
import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;

import app.ui.wallpaper.WallpaperPageFragment;

public class DoubleWallpaperPageListener implements ViewPager.OnPageChangeListener {
    private final DoubleWallpaperActivity activity;
    private final DoubleWallpaperActivity.PageAdapter tabAdapter;
    private final VerticalViewPager pager;

    public DoubleWallpaperPageListener(DoubleWallpaperActivity activity, DoubleWallpaperActivity.PageAdapter tabAdapter, VerticalViewPager pager) {
        this.activity = activity;
        this.tabAdapter = tabAdapter;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Prevent parent from intercepting touch events
        pager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(final int position) {
        // Set the current page for WallpaperPageFragment
        WallpaperPageFragment.currentPage = position;

        // Stop the animations of all pages
        for (int i = 0; i < tabAdapter.fragments.size(); i++) {
            // Each fragment has its own try, so a failed cast or animator call on one page does
            // not stop the others from being ended.
            try {
                WallpaperPageFragment fragment = (WallpaperPageFragment) tabAdapter.fragments.get(i);
                try {
                    if (fragment.animator != null) {
                        fragment.animator.end();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            } catch (Exception | Error ignored) {
            }
        }

        // Cancel the previous pending runnable safely
        Handler handler = activity.handler;
        // Removing the old task means fast swiping leaves only one start queued; selecting page 2
        // and then page 3 within a second starts only page 3.
        if (handler != null && activity.pendingTask != null) {
            handler.removeCallbacks(activity.pendingTask);
        }

        // Post a new, cancellable runnable with a 1-second delay
        activity.pendingTask = () -> {
            try {
                // Guards against a stale task: if position is 2 but currentPage has since become
                // 3, nothing starts.
                if (WallpaperPageFragment.currentPage == position && tabAdapter != null) {
                    WallpaperPageFragment f = (WallpaperPageFragment) tabAdapter.fragments.get(position);
                    try {
                        if (f.animator != null) {
                            f.animator.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // The handler must already exist when a page is selected, because postDelayed is called on
        // it directly.
        activity.handler.postDelayed(activity.pendingTask, 1000);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Not needed, but required by interface
    }
}

package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

/**
 * Only c does anything: it passes the position to loadTabContent. The other two callbacks are
 * empty.
 */
public class MainPageChangeListener implements ViewPager.i_2 {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int position) {
    }

    @Override
    public void c(int position) {
        MainActivity.loadTabContent(activity, position);
    }
}

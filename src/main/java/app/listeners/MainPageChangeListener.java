package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.lanralor.apps.wallpapers.Ui.MainActivity;

/**
 * Only onPageSelected does anything: it passes the position to loadTabContent. The other two
 * callbacks are empty.
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        MainActivity.loadTabContent(activity, position);
    }
}

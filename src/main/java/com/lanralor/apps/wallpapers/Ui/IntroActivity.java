/*
 * Runs a five-page intro tour in a ViewPager with a dots indicator and a forward button, with an
 * optional banner ad at the top. The forward button steps one page ahead. On the last page it
 * records in AppPrefs that the intro was shown, returns RESULT_OK to the caller and finishes. Back
 * steps one page back, or exits from the first page. A page listener swaps the forward icon to a
 * tick on the last page, and starts or clears the third page's tour animation as that page comes
 * into or leaves view.
 */
package com.lanralor.apps.wallpapers.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lanralor.apps.wallpapers.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.analytics.AppPrefs;
import app.listeners.AdBannerActivity;
import app.tour.pages.AutoPageFragment;
import app.tour.pages.CategoryPageFragment;
import app.tour.pages.DoublePageFragment;
import app.tour.pages.LivePageFragment;
import app.tour.pages.PopularPageFragment;
import app.util.AppUtils;
import app.wallpaper.adapter.TabPagerAdapter;

public class IntroActivity extends AdBannerActivity {
    public ViewPager viewPager;
    public ImageView forwardButton;
    public DotsIndicator dotsIndicator;
    public TabPagerAdapter pagerAdapter;
    /**
     * The pages are kept as fields so the page listener can reach page3 by its own reference
     * rather than through the adapter.
     */
    public PopularPageFragment page1;
    public LivePageFragment page2;
    public AutoPageFragment page3;

    public DoublePageFragment page4;
    public CategoryPageFragment page5;

    @Override
    public void onBackPressed() {
        // Back never leaves the tour from an inner page: it moves one page back, and only page 0
        // or a missing pager calls ExitHelper.exit.
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                ExitHelper.exit(this);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        } else {
            ExitHelper.exit(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dots_viewpager);
        SharedPreferences preferences = AppPrefs.getInstance(this).prefs;
        String intro_banner_id = null;
        // prefs may be null, in which case the id stays null and the check below treats it as
        // empty.
        if (preferences != null) {
            intro_banner_id = preferences.getString("admob_intro_banner_id", null);
        }
        // Without a banner id the ad container is set to GONE, so it takes no space in the layout.
        if (!AppUtils.isEmptyOrNull(intro_banner_id)) {
            this.loadBanner(this, intro_banner_id);
        } else {
            LinearLayout linear = findViewById(R.id.AdContainer1);
            linear.setVisibility(View.GONE);
        }
        // Keeps the screen from dimming while the tour is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPager = (ViewPager) findViewById(R.id.dot_view_pager);
        forwardButton = (ImageView) findViewById(R.id.iv_forward);
        dotsIndicator = (DotsIndicator) findViewById(R.id.dot1);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        page1 = new PopularPageFragment();
        page2 = new LivePageFragment();
        page3 = new AutoPageFragment();
        page4 = new DoublePageFragment();
        page5 = new CategoryPageFragment();
        // Pages appear in the order they are added, and the listener below relies on
        // AutoPageFragment sitting at index 2.
        pagerAdapter.addFragment(page1, "Page 1");
        pagerAdapter.addFragment(page2, "Page 2");
        pagerAdapter.addFragment(page3, "Page 3");
        pagerAdapter.addFragment(page4, "Page 4");
        pagerAdapter.addFragment(page5, "Page 5");
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Positions run from 0 to 4, so with five pages only position 4 gives 4 + 1 ==
                    // 5 and shows the tick icon.
                    if (viewPager.getCurrentItem() + 1 == pagerAdapter.getCount()) {
                        forwardButton.setImageResource(R.drawable.ic_right_tick);
                    } else {
                        forwardButton.setImageResource(R.drawable.goahed);
                    }
                    // The animation runs only while index 2 is selected; selecting any other page
                    // clears its image.
                    if (page3 != null) {
                        if (position == 2)
                            page3.startTourAnimation();
                        else
                            page3.clearTourImage();
                    }
                } catch (Exception e) {
                } catch (Error e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at index 3, 3 + 1 = 4 < 5, so the pager scrolls to index 4; at index 4,
                // 5 < 5 fails and the tour ends.
                if (viewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
                    Log.i("Position", "Position :: " + viewPager.getCurrentItem());
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    // Marks the intro as shown, then returns RESULT_OK with an empty intent and
                    // closes the activity.
                    AppPrefs.getInstance(IntroActivity.this).putString("intro_displayed", "1");
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
    }

}

/*
 * Makes ViewPager page vertically by rescaling each touch from one axis onto the other before
 * ViewPager's own gesture code sees it, and by shifting every laid-out page with a transformer.
 * The constructor installs the transformer and turns off overscroll. onInterceptTouchEvent and
 * onTouchEvent both pass events through swapXY. Only the intercept path swaps the event back,
 * because that event may still go on to the children.
 */
package com.lanralor.apps.wallpapers.Ui.Adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: touch events reach ViewPager with X and Y swapped, and the
 * page transformer moves each page from its horizontal slot to the matching vertical one.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalPageTransformer());
        // With overscroll off, no edge effect is drawn at either end of the page stack.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps a vertical swipe onto the horizontal axis ViewPager scrolls on. Calling it twice
     * restores the event.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Example: in a 1080×1920 pager a touch at (0, 1920) becomes (1080, 0), and one at (1080,
        // 0) becomes (0, 1920). A drag that moves up the screen therefore reaches ViewPager as a
        // drag to the left.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // swapped back so the children see the real coordinates
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back here, so ViewPager's drag and fling handling use the
        // mapped coordinates throughout.
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * position is the page's horizontal offset in pager widths; the page is moved back to x = 0
     * and down by the same fraction of the pager height.
     */
    public class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Example: position 1, the next page one width to the right, gets translationX of
            // minus one width, which cancels its horizontal slot, and translationY of plus one
            // height, which puts it just below. Position 0 stays in place.
            page.setTranslationX(-position * getWidth());
            page.setTranslationY(position * getHeight());
        }
    }
}

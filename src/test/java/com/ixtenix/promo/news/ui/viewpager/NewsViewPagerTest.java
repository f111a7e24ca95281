/*
 * Checks NewsViewPager's swipe switch and its scroll-duration factor. Each test uses a two-page
 * pager measured and laid out at 400 by 400 pixels; ViewPager starts no scroller animation when it
 * has no width to scroll.
 */
package com.ixtenix.promo.news.ui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerTest {

    private NewsViewPager pager() {
        NewsViewPager pager = new NewsViewPager(RuntimeEnvironment.getApplication());
        // Two plain views, each serving as its own key object, are enough for a page change from 0
        // to 1.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        return pager;
    }

    /**
     * Reads ViewPager's private mScroller by reflection to get the duration of the animation
     * started by the smooth setCurrentItem(1, true).
     */
    private int scrollDuration(double factor) throws Exception {
        NewsViewPager pager = pager();
        pager.setScrollDurationFactor(factor);
        pager.setCurrentItem(1, true);
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        return ((Scroller) scroller.get(pager)).getDuration();
    }

    @Test
    public void swipingIsOffUntilSwitchedOn() {
        NewsViewPager pager = pager();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // While swiping is off, a down event at (100, 100) must not be consumed; once swiping is
        // switched on, the same event must be consumed.
        assertFalse(pager.onTouchEvent(down));
        pager.setViewPagerSwipable(true);
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void scrollDurationIsScaledByTheFactor() throws Exception {
        // The comparison is exact, so the scaled duration must be exactly three times the base,
        // for example 200 ms and 600 ms.
        assertEquals(3 * scrollDuration(1), scrollDuration(3));
    }
}

/*
 * A ViewPager whose swipe handling can be switched off and whose page-change animation time can be
 * scaled. Both constructors use reflection to swap the base class's private scroller for an inner
 * Scroller subclass, which multiplies every startScroll duration by a stored factor. Touch events
 * reach the base class only while the swipable flag is set, and that flag starts false.
 */
package com.ixtenix.promo.news.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NewsViewPager extends ViewPager {

    private NewsViewPagerScroller viewPagerScroller = null;
    /**
     * Defaults to false, so until setViewPagerSwipable(true) is called the pager ignores drags and
     * pages change only through code.
     */
    private boolean isViewPagerSwipable;

    public NewsViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep receiving the gesture, and the pager never starts
        // a drag of its own.
        if (isViewPagerSwipable) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isViewPagerSwipable) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    private class NewsViewPagerScroller extends Scroller {

        /**
         * A factor of 1 leaves the base duration unchanged; with a factor of 5, a requested
         * duration of 200 becomes 1000.
         */
        private double mScrollFactor = 1;

        public NewsViewPagerScroller(Context context) {
            super(context);
        }

        public NewsViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public NewsViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The int cast truncates the product, so a factor of 0.5 turns 301 into 150.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }

    private void postInitViewPager() {
        try {
            // ViewPager's private fields are looked up by name. The static interpolator is read
            // with get(null), so the replacement scroller keeps the base easing curve.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            viewPagerScroller = new NewsViewPagerScroller(getContext(), (Interpolator) interpolator.get(null));
            // If any step throws, the exception is swallowed, the base scroller stays in place and
            // viewPagerScroller stays null.
            scroller.set(this, viewPagerScroller);
        } catch (Exception e) {
            //cannot create scroller
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        viewPagerScroller.setScrollDurationFactor(scrollFactor);
    }

    public void setViewPagerSwipable(boolean isViewPagerSwipable) {
        this.isViewPagerSwipable = isViewPagerSwipable;
    }
}

/*
 * Supplies NewsPageFragment pages to a ViewPager from a list of creative handlers, repeating the
 * list LOOPS_COUNT times so the pager seems to loop. Each virtual position maps back to a list
 * item by modulo. Pages are built in instantiateItem, and destroyItem releases their panoramic
 * state and player. setPrimaryItem tracks the visible page, toggles user-visible hints and reports
 * the page to the view callback, while pages call back through onCreativeSet and
 * onPanoramicCreativeSet when content is ready. The static IS_INITIALIZED flag is reset by every
 * constructor and must be set true elsewhere before pages can be created.
 */
package com.ixtenix.promo.news.ui.viewpager;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeHandler;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.OnNewsController;
import com.ixtenix.promo.news.OnNewsPageController;
import com.ixtenix.promo.news.OnNewsViewController;
import com.ixtenix.promo.news.ui.NewsPageFragment;

import java.util.List;

public class NewsViewPagerAdapter extends PagerAdapter implements OnNewsPageController {
    /**
     * Shared by all instances; while it is false, instantiateItem returns null and builds no page.
     */
    public static boolean IS_INITIALIZED = false;
    /**
     * Sets the virtual length: 3 items with 500 loops give getCount 1500.
     */
    public static int LOOPS_COUNT = 500;

    private Activity newsActivity;
    private List<NewsCreativeHandler> listNews;

    /**
     * Holds the page last made primary, and the next field holds the last page that reported a
     * panoramic creative. Only one of each stays active, because the older one is invalidated or
     * hidden when a new one arrives.
     */
    private NewsPageFragment currVisiblePage;
    private NewsPageFragment currVisiblePanoramicPage;
    private OnNewsViewController viewCallback;
    private OnNewsController callback;
    private NewsInteraction newsInteraction;
    private NewsContext newsContext;

    /**
     * -1 means no page is primary yet, so the first setPrimaryItem call for any real position
     * always goes ahead.
     */
    private int currVisiblePosition;

    private boolean autoAdjustView;

    public NewsViewPagerAdapter(Activity newsActivity, NewsInteraction newsInteraction,
                                NewsContext newsContext, List<NewsCreativeHandler> items, OnNewsController callback) {

        IS_INITIALIZED = false;

        this.newsActivity = newsActivity;
        this.listNews = items;
        this.newsInteraction = newsInteraction;
        this.newsContext = newsContext;
        this.callback = callback;

        currVisiblePosition = -1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (!(object instanceof NewsPageFragment)) {
            return false;
        }

        NewsPageFragment page = (NewsPageFragment) object;
        return page.isViewFromObject(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (!IS_INITIALIZED) {
            return null;
        }

        int realPosition = getRealPosition(position);
        NewsPageFragment page = new NewsPageFragment(newsActivity, newsInteraction, newsContext, listNews.get(realPosition), callback);
        // A page gets this adapter as its callback only if a view callback already exists, so
        // setViewCallback must come before pages are instantiated. Pages built earlier never
        // report back.
        if (autoAdjustView && viewCallback != null) {
            page.setPageCallback(this);
            page.setAutoAdjustView(true);
        } else if (viewCallback != null) {
            page.setPageCallback(this);
        }
        page.createView(newsActivity.getLayoutInflater(), container);
        return page;
    }

    @Override
    public int getCount() {
        // An empty list gives a count of 0, so the pager requests no positions.
        return listNews.size() * LOOPS_COUNT;
    }

    public int getRealPosition(int position) {
        // For example, with 3 items, virtual position 7 maps to item 1.
        return position % listNews.size();
    }

    public List<NewsCreativeHandler> getItems() {
        return listNews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Before the pager drops the page, its panoramic state is cleared and its player is
        // released.
        if (object != null && object instanceof NewsPageFragment) {
            NewsPageFragment page = (NewsPageFragment) object;
            page.invalidatePanoramic();
            page.releasePlayer(false);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == null || !(object instanceof NewsPageFragment)) {
            return;
        }

        // ViewPager calls setPrimaryItem again and again during layout and scrolling. This check
        // turns repeated calls for the same position into no-ops, so the callbacks fire once per
        // page change.
        if (position == currVisiblePosition) {
            return;
        }

        NewsPageFragment newsPage = (NewsPageFragment) object;

        // The old panoramic page is invalidated before the new page is shown, so two panoramic
        // views never run at once.
        if (currVisiblePanoramicPage != null && currVisiblePanoramicPage != newsPage) {
            currVisiblePanoramicPage.invalidatePanoramic();
        }

        // The new page is marked visible before the previous one is hidden.
        newsPage.setUserVisibleHint(true);

        currVisiblePosition = position;

        if (currVisiblePage != null && currVisiblePage != newsPage) {
            currVisiblePage.setUserVisibleHint(false);
        }

        currVisiblePage = newsPage;

        setPrimaryPageReady(currVisiblePage);
    }

    public void setViewCallback(OnNewsViewController callback) {
        viewCallback = callback;
    }

    @Override
    public void onCreativeSet(NewsPageFragment page) {
        // Ignores creatives that finish loading on neighbouring off-screen pages, so only the
        // visible page is reported.
        if (page != currVisiblePage) {
            return;
        }

        setPrimaryPageReady(page);
    }

    @Override
    public void onPanoramicCreativeSet(NewsPageFragment page) {
        // Unlike onCreativeSet, this reports the page even when it is not the current primary
        // page, and it replaces any earlier panoramic page.
        if (currVisiblePanoramicPage != null && currVisiblePanoramicPage != page) {
            currVisiblePanoramicPage.invalidatePanoramic();
        }

        currVisiblePanoramicPage = page;

        if (page != null && viewCallback != null) {
            viewCallback.onPrimaryPage(page);
        }
    }

    private void setPrimaryPageReady(NewsPageFragment page) {
        if (page != null && viewCallback != null) {
            viewCallback.onPrimaryPage(page);
        }
    }

    public void setAutoAdjustView(boolean autoAdjust) {
        this.autoAdjustView = autoAdjust;
    }
}

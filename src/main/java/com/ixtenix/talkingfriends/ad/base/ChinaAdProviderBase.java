/*
 * Provider base that keeps a list of banner callbacks and passes each ShowBanner flag to them in
 * the order they were registered. Subclasses fill the list, clearing it first when they register
 * again.
 */
package com.ixtenix.talkingfriends.ad.base;

import com.ixtenix.talkingfriends.ad.BaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider base that hands ShowBanner to the banner adapters registered for it.
 */
public class ChinaAdProviderBase extends BaseProvider {

    public interface ShowBannerCallback {
        void onShowBanner(boolean show);
    }

    private final List<ShowBannerCallback> showBannerCallbacks = new ArrayList<ShowBannerCallback>();

    /**
     * Clears the list so a repeat registration doesn't leave every callback in it twice.
     */
    protected void clearShowBannerCallbacks() {
        showBannerCallbacks.clear();
    }

    protected void registerShowBannerCallback(ShowBannerCallback callback) {
        // Duplicates are not filtered; a callback registered twice is called twice per ShowBanner.
        showBannerCallbacks.add(callback);
    }

    @Override
    public void ShowBanner(boolean show) {
        for (ShowBannerCallback callback : showBannerCallbacks) {
            callback.onShowBanner(show);
        }
    }
}

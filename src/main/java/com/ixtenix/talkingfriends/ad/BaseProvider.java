/*
 * Default ad provider whose hooks do nothing or return null, for subclasses to override. setAdType
 * only records which ad formats are enabled, in three protected flags that subclasses can read.
 */
package com.ixtenix.talkingfriends.ad;

import android.content.Context;

import com.ixtenix.ads.adapters.BaseAdapter;

import java.util.Set;

public class BaseProvider {
    protected boolean hasBanner;
    protected boolean hasInterstitial;
    protected boolean hasVideo;

    /**
     * Returning null means the base provider registers no adapters.
     */
    public Set<BaseAdapter> register(Context context) {
        return null;
    }

    public void exit(Context context) {

    }

    public void setAdType(boolean banner, boolean interstitial, boolean video){
        this.hasBanner = banner;
        this.hasInterstitial = interstitial;
        this.hasVideo = video;
    }

    public void ShowBanner(boolean show) {

    }

    public Object getRewarded() {
        return null;
    }

    public void onLoadScreenHide() {

    }
}

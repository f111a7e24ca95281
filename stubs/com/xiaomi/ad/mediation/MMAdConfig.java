/*
 * Stand-in for the Xiaomi ad mediation SDK's load request (see MMAdSdk).
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {

    public enum Orientation {
        ORIENTATION_HORIZONTAL,
        ORIENTATION_VERTICAL
    }

    public boolean supportDeeplink;
    public Orientation videoOrientation;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;

    private Activity activity;
    private ViewGroup bannerContainer;

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}

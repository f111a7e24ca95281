package com.ixtenix.ads.adapters;

import android.content.Context;

import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.Log;

/**
 * Adapter for interstitial and rewarded ads: keeps whether an ad is ready, the last close's
 * reward flag and the last outcome, and logs each outcome with the zone.
 */
public abstract class FullpageAdapter<P extends BaseAdapter.GridParams> extends BaseAdapter<P> {

    private static final String TAG = "FullpageAdapter";

    protected boolean ready;
    protected boolean canReward;
    protected String outcome;

    public FullpageAdapter(Context context, String zoneId, O7AdType adType) {
        super(context, zoneId, adType);
    }

    protected void onAdLoadSuccess() {
        ready = true;
        report("load success");
    }

    protected void onAdLoadFailed(O7LoadStatus status) {
        ready = false;
        report("load failed " + status);
    }

    protected void onAdShowSuccess() {
        ready = false;
        report("show success");
    }

    protected void onAdShowFail() {
        report("show failed");
    }

    protected void onAdClicked() {
        report("clicked");
    }

    protected void onAdClosed(boolean canReward) {
        ready = false;
        this.canReward = canReward;
        report("closed reward " + canReward);
    }

    private void report(String result) {
        outcome = result;
        Log.d(TAG, getName() + " " + result);
    }
}

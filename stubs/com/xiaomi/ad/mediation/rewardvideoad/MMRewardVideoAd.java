/*
 * Stand-in for the Xiaomi ad mediation SDK's loaded rewarded video (see MMAdSdk): closing it
 * completes the video and grants the reward; cancelling it (back) skips the video, with no reward.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final String placementId;
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private boolean destroyed;

    MMRewardVideoAd(String placementId, String rewardName, int rewardCount) {
        this.placementId = placementId;
        this.reward = new MMAdReward(rewardName, rewardCount);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) {
            listener.onAdError(this, new MMAdError(-400, "ad destroyed"));
            return;
        }
        boolean[] skipped = {false};
        MMAdSdk.showFullScreen(activity, placementId, v -> listener.onAdClicked(this), d -> {
            if (skipped[0]) {
                listener.onAdVideoSkipped(this);
            } else {
                listener.onAdVideoComplete(this);
                listener.onAdReward(this, reward);
            }
            listener.onAdClosed(this);
        }).setOnCancelListener(d -> skipped[0] = true);
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }
}

/*
 * Stand-in for the Xiaomi ad mediation SDK's loaded interstitial (see MMAdSdk).
 */
package com.xiaomi.ad.mediation.interstitialad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdSdk;

public class MMInterstitialAd {

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    private final Activity activity;
    private final String placementId;

    MMInterstitialAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void show(final AdInsertActionListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdRenderFail(-500, "no activity to show in");
            return;
        }
        MMAdSdk.showFullScreen(activity, placementId, v -> listener.onAdClicked(), d -> listener.onAdDismissed());
        listener.onAdShow();
    }
}

/*
 * Stand-in for the Xiaomi ad mediation SDK's banner loader (see MMAdSdk).
 */
package com.xiaomi.ad.mediation.bannerad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> bannerAds);

        void onBannerAdLoadError(MMAdError error);
    }

    private final String placementId;

    public MMAdBanner(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /**
     * Calls the listener before returning, unlike the real SDK, which answers after a network
     * request.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = MMAdSdk.loadError(placementId);
        if (error != null) {
            listener.onBannerAdLoadError(error);
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer(), placementId)));
        }
    }
}

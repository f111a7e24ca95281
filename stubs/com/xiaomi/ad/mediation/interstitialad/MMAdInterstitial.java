/*
 * Stand-in for the Xiaomi ad mediation SDK's interstitial loader (see MMAdSdk).
 */
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial {

    public interface InsertAdListener {
        void onInsertAdLoaded(List<MMInterstitialAd> adInsertList);

        void onInsertAdLoadError(MMAdError error);
    }

    private final String placementId;

    public MMAdInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /**
     * Calls the listener before returning, unlike the real SDK, which answers after a network
     * request.
     */
    public void load(MMAdConfig config, InsertAdListener listener) {
        MMAdError error = MMAdSdk.loadError(placementId);
        if (error != null) {
            listener.onInsertAdLoadError(error);
        } else {
            listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(config.getActivity(), placementId)));
        }
    }
}

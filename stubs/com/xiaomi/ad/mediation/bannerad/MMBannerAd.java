/*
 * Stand-in for the Xiaomi ad mediation SDK's loaded banner (see MMAdSdk): a plain strip naming the
 * placement, put into the container given at load.
 */
package com.xiaomi.ad.mediation.bannerad;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int code, String msg);
    }

    private final ViewGroup container;
    private final String placementId;

    MMBannerAd(ViewGroup container, String placementId) {
        this.container = container;
        this.placementId = placementId;
    }

    public void show(final AdBannerActionListener listener) {
        if (container == null) {
            listener.onAdRenderFail(-500, "no banner container");
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText("Banner " + placementId);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.YELLOW);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onAdClicked());
        container.removeAllViews();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onAdShow();
    }
}

/*
 * Stand-in for the Xiaomi ad mediation SDK's entry point, which can't be had here: init succeeds
 * for a non-empty app id; loads are refused until then or for an empty placement id; ads show as
 * a plain full-screen view naming the placement.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class MMAdSdk {

    private static boolean initialized;

    private MMAdSdk() {
    }

    public static boolean init(Context context, String appId) {
        initialized = appId != null && !appId.isEmpty();
        return initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The error a load answers with, or null when the ad can be loaded. */
    public static MMAdError loadError(String placementId) {
        if (!initialized) {
            return new MMAdError(-100, "sdk not initialized");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new MMAdError(-300, "empty placement id");
        }
        return null;
    }

    /** Shows a full-screen view naming the placement; a tap on it clicks, closing it dismisses. */
    public static Dialog showFullScreen(Activity activity, String placementId, View.OnClickListener onClick,
                                      DialogInterface.OnDismissListener onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("Ad " + placementId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        dialog.setContentView(view);
        dialog.setOnDismissListener(onClose);
        dialog.show();
        return dialog;
    }
}

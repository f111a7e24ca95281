package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Initialises the Xiaomi ad SDK with the app id; after a failure a later init tries again.
 */
public class XiaomiInit {

    private static final String TAG = "LIBADS_XiaomiInit";

    public static void init(Activity act, String appId) {
        if (isInitSuccess()) {
            return;
        }
        boolean success = MMAdSdk.init(act.getApplicationContext(), appId);
        Log.d(TAG, "init appId : " + appId + " success : " + success);
    }

    public static boolean isInitSuccess() {
        return MMAdSdk.isInitialized();
    }
}

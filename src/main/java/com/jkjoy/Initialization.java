package com.jkjoy;

import android.content.Context;

import com.ixtenix.talkingfriends.GetUserConfig;
import com.ixtenix.talkingfriends.ad.ChinaAdProvider;

/**
 * Starts the app's SDKs once the privacy agreement is accepted: the app config, then the ads.
 */
public class Initialization {

    public static void init(Context context) {
        GetUserConfig.getInstance().init(context);
        ChinaAdProvider.getInstance().register(context);
    }
}

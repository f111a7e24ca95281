/*
 * Stand-in for the tracking service's interstitial events, which can't be had here: each event is
 * logged.
 */
package com.bradedex.events;

import android.util.Log;

public class InterstitialEvents {

    private static final String TAG = "InterstitialEvents";
    private static String network;

    public static void Init(String networkName) {
        network = networkName;
        Log.d(TAG, "init " + network);
    }

    public static void Request() {
        Log.d(TAG, network + " request");
    }

    public static void ShowSuccessful() {
        Log.d(TAG, network + " show successful");
    }

    public static void Click() {
        Log.d(TAG, network + " click");
    }
}

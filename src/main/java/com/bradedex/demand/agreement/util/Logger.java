package com.bradedex.demand.agreement.util;

import android.util.Log;

/**
 * Logs only while debug output is on; it is off until LoggingReceiver switches it on.
 */
public class Logger {

    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}

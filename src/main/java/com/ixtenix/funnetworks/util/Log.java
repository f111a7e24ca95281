/*
 * Debug logging that passes tag and message unchanged to Android's Log.d.
 */
package com.ixtenix.funnetworks.util;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}

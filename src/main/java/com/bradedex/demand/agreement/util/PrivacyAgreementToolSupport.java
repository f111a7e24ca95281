/*
 * Stores the agreement as the boolean "agreed" in the private preferences file
 * "privacy_agreement". init needs Constant.context to be set and must run before isAgreed or
 * setAgreed, which both use the preferences it opens.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradedex.demand.agreement.Constant;

/**
 * Keeps whether the user has accepted the privacy agreement, in the app's SharedPreferences.
 */
public class PrivacyAgreementToolSupport {

    private static final String PREFS = "privacy_agreement";
    private static final String AGREED = "agreed";

    private static SharedPreferences prefs;

    public static void init() {
        prefs = Constant.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed() {
        // Defaults to false, so a fresh install starts as not agreed.
        return prefs.getBoolean(AGREED, false);
    }

    public static void setAgreed() {
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // isAgreed right after it returns true.
        prefs.edit().putBoolean(AGREED, true).apply();
    }
}

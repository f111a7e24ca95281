package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradedex.demand.agreement.Constant;

/**
 * Keeps the login check's result, whether the user is verified and the age, in the app's
 * SharedPreferences, through the context that the app publishes at start.
 */
public class LimitUtils {

    public static final String PREFS = "limit";
    public static final String VERIFIED = "verified";
    public static final String AGE = "age";

    private static LimitUtils instance;

    public static synchronized LimitUtils getInstance() {
        if (instance == null) {
            instance = new LimitUtils();
        }
        return instance;
    }

    public void saveVeriftStateAndAge(int age) {
        SharedPreferences prefs = Constant.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(VERIFIED, true).putInt(AGE, age).apply();
    }
}

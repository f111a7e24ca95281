package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradedex.demand.agreement.receive.LoggingReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * State that the app publishes at start and that the agreement part shares.
 */
public class Constant {

    public static Context context;

    public static LocalBroadcastManager manager;

    public static LoggingReceiver loggingReceiver;

    /** The activities created since the app's start, in the order of their creation. */
    public static List<Activity> activityList = new ArrayList<Activity>();
}

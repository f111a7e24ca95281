package com.bradedex.demand.agreement.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradedex.demand.agreement.util.Logger;

/**
 * Switches Logger's debug output on when the local broadcast "enable_logging" arrives.
 */
public class LoggingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.setDebug(true);
        Logger.i("LoggingReceiver", "logging enabled by " + intent.getAction());
    }
}

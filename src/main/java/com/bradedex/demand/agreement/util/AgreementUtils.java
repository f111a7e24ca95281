/*
 * Helpers that work through the context published in Constant.context: a short toast, ending the
 * app and reading the vendor from the manifest meta-data. Constant.context must be set before any
 * of them is called.
 */
package com.bradedex.demand.agreement.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.Toast;

import com.bradedex.demand.agreement.Constant;

import java.util.ArrayList;

public class AgreementUtils {

    public static void showToast(String msg) {
        Toast.makeText(Constant.context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the app: finishes the tracked activities, then kills the app's own process.
     */
    public static void killAppProcess() {
        // Iterates over a copy, so changes to Constant.activityList while the activities finish
        // can't disturb the loop.
        for (Activity activity : new ArrayList<Activity>(Constant.activityList)) {
            activity.finish();
        }
        // The process is killed right after the finish requests, without waiting for the
        // activities to be destroyed.
        Process.killProcess(Process.myPid());
    }

    /**
     * The app's vendor, from the application's "sab_vendor" meta-data; "" when unset.
     */
    public static String getSabVendor() {
        try {
            ApplicationInfo info = Constant.context.getPackageManager()
                    .getApplicationInfo(Constant.context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns "" when the application has no meta-data or no string under "sab_vendor";
            // with meta-data sab_vendor=vivo the result is "vivo".
            if (info.metaData != null && info.metaData.getString("sab_vendor") != null) {
                return info.metaData.getString("sab_vendor");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name also falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}

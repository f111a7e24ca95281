/*
 * Reacts to lifecycle events of the owner it is added to, and on ON_CREATE sets up the SDK: it
 * registers a local logging receiver, initializes LitePal, builds a PrivacyAgreementBuild whose
 * permission list depends on the sab vendor string, and registers activity callbacks. The
 * constructor must run first, because every handler reads the static Constant.context and
 * JkPrivacyAgreementSDK.mApplication that it sets. Apart from logging, ON_STOP shows a toast and
 * ON_DESTROY kills the process. The activity callbacks keep Constant.activityList in step with
 * created and destroyed activities.
 */
package com.bradedex.demand.agreement.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.receive.LoggingReceiver;
import com.bradedex.privacy.agreement.R;
import com.jkjoy.Initialization;

import org.litepal.LitePal;

public class AppLifecycleObserver implements LifecycleEventObserver {

    private static String TAG = "JKMAO_" + AppLifecycleObserver.class.getSimpleName();

    // 隐私申请权限
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Storage-only set, given to vendors whose sab vendor string contains either fixed substring
     * checked in registerPermissions.
     */
    private final String[] permissionOther = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Action of the IntentFilter registered on ON_CREATE; only local broadcasts with exactly this
     * action reach LoggingReceiver.
     */
    private String receiverAction = "enable_logging";

    /**
     * Starts true and is set false when the sab vendor exactly equals an entry of
     * sab_vendors_permission.
     */
    private boolean isReqPermission = true;

    /**
     * Set false inside the initialization listener when the vendor is listed in
     * sab_vendors_sign_check, which skips SignCheck.
     */
    private boolean isCheck = true;

    /**
     * Publishes the application and its context to static fields read by onStateChanged,
     * registerPermissions and the initialization listener.
     */
    public AppLifecycleObserver(Application mApplication) {
        JkPrivacyAgreementSDK.mApplication = mApplication;
        Constant.context = mApplication.getApplicationContext();
        Logger.i(TAG, "AppLifecycleObserver构造--->");
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            Logger.i(TAG, "APP-----------退到后台");
            // The toast text is the app_name string with a fixed suffix, shown each time the owner
            // stops.
            AgreementUtils.showToast(Constant.context.getString(R.string.app_name) + "已进入后台运行");
        } else if (event == Lifecycle.Event.ON_RESUME) {
            Logger.i(TAG, "APP------------回到前台");
        } else if (event == Lifecycle.Event.ON_CREATE) {
            // Manager and receiver are kept in Constant so that other code can reach them later.
            Constant.manager = LocalBroadcastManager.getInstance(Constant.context);
            Constant.loggingReceiver = new LoggingReceiver();
            Constant.manager.registerReceiver(Constant.loggingReceiver, new IntentFilter(receiverAction));
            //初始化数据库
            LitePal.initialize(Constant.context);
            registerPermissions();
            // Callbacks are registered only after SDK setup, so activities created before this
            // point are never added to Constant.activityList.
            JkPrivacyAgreementSDK.mApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            Logger.i(TAG, "APP------------创建");
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            Logger.i(TAG, "APP------------pause");
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            Logger.i(TAG, "APP------------销毁");
            AgreementUtils.killAppProcess();
        }
    }

    private void registerPermissions() {
        PrivacyAgreementToolSupport.init();
        PrivacyAgreement.init();
        PrivacyAgreementBuild privacyAgreementBuild = new PrivacyAgreementBuild();
        // Debug output on the build follows the Logger debug flag.
        if (Logger.isDebug()) {
            privacyAgreementBuild.setDebug(true);
            Log.i(TAG, "开启日志------->");
        }
        Resources resources = Constant.context.getResources();
        String sabVendors[] = resources.getStringArray(R.array.sab_vendors_permission);
        // The match is exact and case-sensitive; the first match stops the loop and turns off the
        // full permission request.
        for (String s : sabVendors) {
            if (AgreementUtils.getSabVendor().equals(s)) {
                isReqPermission = false;
                break;
            }
        }

        // The substring check takes precedence over the exact-match result, so a vendor containing
        // either substring gets permissionOther even if it also matched sab_vendors_permission.
        if (AgreementUtils.getSabVendor().contains("meizu") || AgreementUtils.getSabVendor().contains("huawei")) {
            Log.i(TAG, "规避华为和魅族 Android 10 电话闪退");
            privacyAgreementBuild.setPermissions(permissionOther);
        } else {
            if (!isReqPermission) {
                Log.i(TAG, "onCreate sab_vendor:" + AgreementUtils.getSabVendor());
                // Listed vendors get null instead of a permission array.
                privacyAgreementBuild.setPermissions(null);
            } else {
                Log.i(TAG, "onCreate sab_vendor2:" + AgreementUtils.getSabVendor());
                privacyAgreementBuild.setPermissions(permissions);
            }
        }

        // The build is registered before the listener is attached.
        JkPrivacyAgreementSDK.registerInit(JkPrivacyAgreementSDK.mApplication, privacyAgreementBuild);
        // The listener calls Initialization.init, then, unless the vendor is in
        // sab_vendors_sign_check, builds a SignCheck from the sign_info string and calls check();
        // it reuses the resources fetched above.
        JkPrivacyAgreementSDK.registerApplicationListener(() -> {
            Log.i(TAG, "register Initialization");
            Initialization.init(Constant.context);
            if (Constant.context != null) {
                String sabVendorsSignCheck[] = resources.getStringArray(R.array.sab_vendors_sign_check);
                for (String vendor : sabVendorsSignCheck) {
                    if (AgreementUtils.getSabVendor().equals(vendor)) {
                        Log.i(TAG, "sabVendorsSignCheck::" + AgreementUtils.getSabVendor());
                        isCheck = false;
                        break;
                    }
                }
                if (isCheck) {
                    Log.i(TAG, "check");
                    SignCheck signCheck = new SignCheck(Constant.context, Constant.context.getString(R.string.sign_info));
                    signCheck.check();
                }
            }
        });
    }


    /**
     * 获取 Activity 生命周期
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Each created activity is added when Constant.activityList exists; if the list is null,
        // no activities are tracked.
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            String activityName = activity.getClass().getSimpleName();
            Logger.i(TAG, "onCreate::" + activityName);
            if (Constant.activityList != null) {
                if (activity != null)
                    Constant.activityList.add(activity);
            }
        }

        // The started, resumed, paused, stopped and save-state callbacks are required by the
        // interface and do nothing here.
        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

        }

        // Removes the activity only if the list holds it, then logs the remaining size.
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            Logger.i(TAG, "kill::" + activityName);
            if (activity != null && Constant.activityList != null) {
                if (Constant.activityList.contains(activity)) {
                    Constant.activityList.remove(activity);
                    Logger.i(TAG, "移除---->" + activity.getClass().getSimpleName() + "::listSize::" + Constant.activityList.size());
                }
            }
        }
    };
}

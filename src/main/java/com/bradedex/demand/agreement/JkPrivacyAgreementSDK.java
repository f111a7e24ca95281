/*
 * Gates the app's start-up behind a one-time privacy agreement. registerInit stores the
 * application and the build, and registerApplicationListener either runs the listener at once,
 * when agreement is already stored, or parks it as pending. showAgreement is called on each
 * activity resume through PrivacyAgreement. It opens a dialog that can't be cancelled, but only
 * while a listener is pending, nothing is stored yet and no dialog is already showing. isAgreed
 * reads preferences that PrivacyAgreementToolSupport.init sets up, so that init must run before
 * registerApplicationListener or showAgreement.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

/**
 * Asks for the privacy agreement on the app's first start. Agree stores it, requests the build's
 * permissions and runs the application listener; refuse ends the app. Once stored, the listener
 * runs at once.
 */
public class JkPrivacyAgreementSDK {

    private static final String TAG = "JkPrivacyAgreementSDK";
    /**
     * Passed to Activity.requestPermissions, so the activity's permission result arrives with this
     * code.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Public so that PrivacyAgreement.init can find which application to watch; it stays null
     * until registerInit runs.
     */
    public static Application mApplication;

    private static PrivacyAgreementBuild build;
    /**
     * The listener waiting for the user to agree; it is null when none waits or once it has been
     * handed over to run.
     */
    private static ApplicationListener pending;
    /**
     * Kept so that a second resume while the dialog is open doesn't stack another dialog over it.
     */
    private static AlertDialog dialog;

    public interface ApplicationListener {
        void onInit();
    }

    public static void registerInit(Application application, PrivacyAgreementBuild agreementBuild) {
        mApplication = application;
        build = agreementBuild;
        dialog = null;
        log("registerInit");
    }

    public static void registerApplicationListener(ApplicationListener listener) {
        if (PrivacyAgreementToolSupport.isAgreed()) {
            log("agreement accepted before, run listener");
            // Dropping any earlier waiting listener also makes showAgreement return at once, so no
            // dialog appears after agreement was given.
            pending = null;
            listener.onInit();
        } else {
            log("agreement not accepted yet, wait for the dialog");
            pending = listener;
        }
    }

    static void showAgreement(final Activity activity) {
        // Shows the dialog only when a listener waits, agreement isn't stored and no earlier
        // dialog is still on screen; a dismissed dialog no longer blocks a new one.
        if (pending == null || PrivacyAgreementToolSupport.isAgreed() || (dialog != null && dialog.isShowing())) {
            return;
        }
        log("show agreement dialog on " + activity.getClass().getSimpleName());
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setMessage(R.string.agreement_text)
                .setCancelable(false)
                .setPositiveButton(R.string.agreement_agree, (d, which) -> agree(activity))
                .setNegativeButton(R.string.agreement_refuse, (d, which) -> {
                    log("agreement refused");
                    AgreementUtils.killAppProcess();
                })
                .show();
    }

    private static void agree(Activity activity) {
        log("agreement accepted");
        // Stored before the listener runs, so the listener and every later start already see
        // isAgreed as true.
        PrivacyAgreementToolSupport.setAgreed();
        // Without a build no permissions are requested; null and an empty array are both skipped.
        String[] permissions = build == null ? null : build.getPermissions();
        // Activity.requestPermissions exists only from API 23, so older devices skip the request.
        if (permissions != null && permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            log("request permissions " + permissions.length);
            activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
        // Pending is cleared before the listener is called, so any showAgreement the listener
        // triggers returns early and the listener runs only once.
        ApplicationListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onInit();
        }
    }

    private static void log(String msg) {
        // Logs only with a build that has debug on; it is independent of Logger's switch.
        if (build != null && build.isDebug()) {
            Log.i(TAG, msg);
        }
    }
}

/*
 * Hooks the application published in JkPrivacyAgreementSDK.mApplication so that every activity
 * resume is passed to showAgreement, which decides whether the dialog appears. Only the resume
 * callback does anything, and registerInit has to run before init, or there is no application to
 * watch.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the app's activities so that the agreement dialog is shown on the first one that
 * resumes.
 */
public class PrivacyAgreement {

    private static Application watched;

    public static void init() {
        // Guards against registering a second set of callbacks for the same application, which
        // would call showAgreement twice per resume; before registerInit both values are null, so
        // init returns without registering.
        if (watched == JkPrivacyAgreementSDK.mApplication) {
            return;
        }
        watched = JkPrivacyAgreementSDK.mApplication;
        watched.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume of every activity; showAgreement itself returns early once
                // agreement is stored or a dialog is showing.
                JkPrivacyAgreementSDK.showAgreement(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

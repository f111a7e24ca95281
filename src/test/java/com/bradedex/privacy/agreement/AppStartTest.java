/*
 * Robolectric tests that start the app as the manifest does and then press the agreement dialog's
 * buttons. They check which permissions each vendor setting requests, that agreeing registers ads,
 * and that a signature mismatch ends the app. Further tests check that refusing ends the app, that
 * the logging broadcast turns Logger on, the toast on stop and the tracking of later activities.
 * Each test begins with an empty activity list, Logger off and no captured logs.
 */
package com.bradedex.privacy.agreement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.util.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as the manifest joins it: AgreementApplication, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static final String OBSERVER = "JKMAO_AppLifecycleObserver";
    /**
     * The application instance that Robolectric built from the manifest.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These are static and outlive a single test, so each test resets them to count from zero.
        Constant.activityList.clear();
        Logger.setDebug(false);
        ShadowLog.clear();
    }

    private ActivityController<MainActivity> start(String vendor) {
        // A null vendor leaves the meta-data as the manifest gives it.
        if (vendor != null) {
            Bundle metaData = new Bundle();
            metaData.putString("sab_vendor", vendor);
            // Writes into the shadow package info, so getApplicationInfo with GET_META_DATA
            // returns this bundle.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
        }
        // setup drives create, start and resume; the resume is what brings up the agreement
        // dialog.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private String[] agree(ActivityController<MainActivity> controller) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper, so everything agreeing started has finished before
        // the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // A null result means agreeing requested no permissions.
        return request == null ? null : request.requestedPermissions;
    }

    /** The README's start command runs this: it prints the log and what the screen shows. */
    @Test
    public void firstStartShowsTheAgreement() {
        // Sends captured log lines to standard output while the start runs.
        ShadowLog.stream = System.out;
        MainActivity activity = start(null).get();
        // The first child of the content view is the TextView from the launcher layout.
        TextView screen = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("screen: " + screen.getText());
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                + " [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                + "] [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
        // Stops printing, so the later assertions run without log output.
        ShadowLog.stream = null;

        assertEquals(app.getString(R.string.app_name), screen.getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.agreement_title), shadowOf(dialog).getTitle().toString());
        assertNotNull(Constant.manager);
        assertNotNull(Constant.loggingReceiver);
    }

    @Test
    public void agreeRequestsPermissionsRegistersAdsAndEndsTheAppOnASignatureMismatch() {
        // The test package's signature isn't the expected one, so the check run after agreeing
        // ends the app.
        ActivityController<MainActivity> controller = start(null);
        // With no vendor set, agreeing requests storage and phone-state permissions, in that
        // order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                agree(controller));
        // O7Ads logs one line per registered adapter, so four lines mean four adapters were
        // registered.
        assertEquals(4, ShadowLog.getLogsForTag("O7Ads").size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        int shown = ShadowDialog.getShownDialogs().size();
        // Agreement is now stored, so a second start shows no dialog and runs the listener at
        // once, registering the adapters again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("no dialog on a later start", shown, ShadowDialog.getShownDialogs().size());
        // Four more lines from the second registration bring the total to eight.
        assertEquals(8, ShadowLog.getLogsForTag("O7Ads").size());
    }

    @Test
    public void listedVendorRequestsNoPermissions() {
        // With vendor "vivo" agreeing requests no permissions at all.
        assertNull(agree(start("vivo")));
    }

    @Test
    public void huaweiVendorRequestsStorageOnly() {
        // With vendor "huawei-p30" only the storage permission is requested.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, agree(start("huawei-p30")));
    }

    @Test
    public void vendorInSignCheckListSkipsTheCheck() {
        // Vendor "xiaomi" skips the signature check, so ads register but the process is not
        // killed.
        agree(start("xiaomi"));
        assertEquals(4, ShadowLog.getLogsForTag("O7Ads").size());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refuseEndsTheApp() {
        ActivityController<MainActivity> controller = start(null);
        // A second activity shows that refusing finishes every tracked activity, not only the one
        // under the dialog.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(other.isFinishing());
        // Refusing never runs the listener, so no adapter is registered.
        assertEquals(0, ShadowLog.getLogsForTag("O7Ads").size());
    }

    @Test
    public void enableLoggingBroadcastTurnsLoggerOn() {
        start(null);
        // Starting the app leaves Logger off until the broadcast arrives.
        assertFalse(Logger.isDebug());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("enable_logging"));
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // Logger is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logger.isDebug());
    }

    @Test
    public void stopShowsToastAndDestroyEndsTheApp() {
        ActivityController<MainActivity> controller = start(null);
        controller.pause().stop();
        // On stop the toast shows the app name followed by a fixed suffix, and the process is
        // still alive.
        assertEquals(app.getString(R.string.app_name) + "已进入后台运行", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        controller.destroy();
        // Destroying the launcher activity ends the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void laterActivitiesAreTracked() {
        start(null);
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // Only the later activity is in the list; MainActivity is not counted.
        assertEquals(1, Constant.activityList.size());
        assertTrue(Constant.activityList.contains(other.get()));
        other.destroy();
        // Destroying that activity removes it from the list again.
        assertTrue(Constant.activityList.isEmpty());
    }
}

/*
 * Drives the Xiaomi-backed full-page and banner adapters through load, show, click and close
 * against the mediation SDK classes. Results are read from the adapters' outcome, ready and
 * canReward fields and from Robolectric's shadow dialogs, main looper and logs. setUp leaves the
 * SDK uninitialized and builds a started activity, so each test controls when loads can succeed.
 * Adapters come from a fresh register call on the provider.
 */
package com.ixtenix.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.talkingfriends.ad.ChinaAdProvider;
import com.ixtenix.talkingfriends.event.EventBus;
import com.xiaomi.ad.mediation.MMAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XiaomiAdaptersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity act;

    @Before
    public void setUp() {
        // An empty app id leaves the SDK uninitialized, so loads are refused until setup, fetch or
        // the test initializes it.
        MMAdSdk.init(app, "");
        // Full-page ads need a live, non-finishing activity to show into; this one is created,
        // started and resumed.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Throws an AssertionError naming the type and zone when no adapter matches, so a missing zone
     * fails with a readable message.
     */
    private BaseAdapter adapter(O7AdType type, String zone) {
        for (BaseAdapter adapter : ChinaAdProvider.getInstance().register(app)) {
            if (adapter.adType == type && adapter.zoneId.equals(zone)) {
                return adapter;
            }
        }
        throw new AssertionError(type + " " + zone);
    }

    /**
     * Optionally taps the ad view, then dismisses the latest dialog. Dialog delivers its dismiss
     * listener through a posted message, so the main looper is idled before callers check the
     * outcome.
     */
    private void closeAd(boolean click) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        if (click) {
            content.getChildAt(0).performClick();
        }
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsShowsClicksAndCloses() {
        FullpageAdapter ad = (FullpageAdapter) adapter(O7AdType.INTERSTITIAL, "miadthreenew");
        // Before any setup, show is expected to fail, and setup without an activity is expected to
        // report a failed load.
        ad.show(null);
        assertEquals("show failed", ad.outcome);
        ad.setup(null);
        assertEquals("load failed OTHER", ad.outcome);
        ad.show(act);
        assertEquals("show failed", ad.outcome);

        // Setup runs with an activity, then the SDK is reset to uninitialized. The next fetch must
        // fail yet leave the SDK initialized again, which the second fetch relies on.
        ad.setup(act);
        MMAdSdk.init(app, "");
        ad.fetch(act);
        assertEquals("load failed OTHER", ad.outcome);
        assertTrue("init tried again", MMAdSdk.isInitialized());

        ad.fetch(act);
        assertTrue(ad.ready);
        ad.show(act);
        assertEquals("show success", ad.outcome);
        // The ad view is the first child of the dialog's content frame, and its text must name
        // this adapter's placement id.
        TextView view = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view.getText().toString().contains(ad.getPlacementId()));
        view.performClick();
        assertEquals("clicked", ad.outcome);
        // Closing without a tap gives no reward for an interstitial, and ready must be cleared so
        // the same ad is not shown twice.
        closeAd(false);
        assertEquals("closed reward false", ad.outcome);
        assertFalse(ad.ready);
    }

    @Test
    public void rewardedClosesWithRewardAndIsDestroyedByEvent() {
        FullpageAdapter ad = (FullpageAdapter) adapter(O7AdType.REWARDED, "miadtwonew");
        ad.setup(act);
        ad.fetch(act);
        assertTrue(ad.ready);
        ad.show(act);
        assertEquals("show success", ad.outcome);
        // On the rewarded adapter, tapping the ad before closing is expected to grant the reward.
        closeAd(true);
        assertEquals("closed reward true", ad.outcome);
        assertTrue(ad.canReward);
        // Counts FullpageAdapter log messages containing "closed", so a close reported twice is
        // caught.
        assertEquals("closed once", 1, ShadowLog.getLogsForTag("FullpageAdapter").stream()
                .filter(log -> log.msg.contains("closed")).count());

        ad.fetch(act);
        ad.show(act);
        // cancel also dismisses the dialog, so the close path runs; the reward must be false for
        // this close.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("skipped video", "closed reward false", ad.outcome);

        ad.fetch(act);
        // Event -6 arrives between fetch and show, and the loaded ad is expected to be unusable
        // afterwards until a new fetch.
        EventBus.getInstance().fireEvent(-6, null);
        ad.show(act);
        assertEquals("show failed", ad.outcome);
        ad.fetch(act);
        ad.show(act);
        assertEquals("show success", ad.outcome);
    }

    @Test
    public void fetchAfterSetupWithoutActivityLoads() {
        // The SDK is initialized here with a non-empty id; the test then checks that an activity
        // passed only at fetch is enough to load both full-page types.
        MMAdSdk.init(app, "2882303761517");
        FullpageAdapter rewarded = (FullpageAdapter) adapter(O7AdType.REWARDED, "miadtwonew");
        rewarded.setup(null);
        rewarded.fetch(act);
        assertTrue(rewarded.ready);
        FullpageAdapter interstitial = (FullpageAdapter) adapter(O7AdType.INTERSTITIAL, "miadthreenew");
        interstitial.setup(null);
        interstitial.fetch(act);
        assertTrue(interstitial.ready);
    }

    @Test
    public void bannerShowsInTheActivityAndFollowsShowBanner() {
        BaseAdapter first = adapter(O7AdType.BANNER, "miadtwonew");
        first.setup(act);
        first.fetch(act);
        ViewGroup root = act.findViewById(android.R.id.content);
        // The test expects each banner container to be appended as the last child of the
        // activity's content root.
        ViewGroup firstContainer = (ViewGroup) root.getChildAt(root.getChildCount() - 1);

        BaseAdapter banner = adapter(O7AdType.BANNER, "miadtwonew");
        banner.setup(act);
        banner.fetch(act);
        banner.show(act);
        ViewGroup container = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        TextView view = (TextView) container.getChildAt(0);
        assertTrue(view.getText().toString().contains(banner.getPlacementId()));

        // Hiding banners must affect only the latest container; the first adapter's container
        // stays visible, per the assertion message.
        ChinaAdProvider.getInstance().ShowBanner(false);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals("earlier banner callback dropped", View.VISIBLE, firstContainer.getVisibility());
        ChinaAdProvider.getInstance().ShowBanner(true);
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}

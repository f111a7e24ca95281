/*
 * Wraps the Xiaomi mediation rewarded video in the FullpageAdapter lifecycle and reports on close
 * whether the reward was earned. setup initialises the SDK and builds one loader. fetch checks the
 * activity and SDK state, builds a reward config sized for the orientation and loads, and the load
 * listener stores the returned ad. show attaches the interaction listener, clears the reward flag
 * and plays the ad; onAdReward sets the flag, which onAdClosed passes to the base class. An
 * EventBus listener for event -6 destroys and drops the stored ad, after which show fails until
 * the next successful fetch.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bradedex.events.VideoEvents;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaomiRewardAdapter extends FullpageAdapter<XiaomiRewardAdapter.GridParams> implements EventListener {

    /**
     * Per-zone settings: appId goes to SDK init and rewardedId is the loader's placement. The
     * params string reports appId.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String rewardedId;

        @Override
        protected String getParams() {
            return "placement=" + appId;
        }
    }

    private MMAdRewardVideo mAdRewardVideo;
    /**
     * Ad from the last successful load, played by show and destroyed by onEvent; while it is null,
     * show reports failure.
     */
    private MMRewardVideoAd mRewardVideoAd;
    /**
     * Reward state for the ad on screen: show resets it to false, only onAdReward sets it, and
     * onAdClosed reads it.
     */
    private boolean mRewarded;

    private final String TAG = "LIBADS_" + XiaomiRewardAdapter.class.getSimpleName();

    public XiaomiRewardAdapter(Context context, String zoneId, O7AdType adType) {
        super(context, zoneId, adType);
        // Each constructed adapter registers for event -6, which onEvent handles by destroying the
        // stored ad.
        EventBus.getInstance().addListener(-6, this);
        VideoEvents.Init("xiaomi");
        Log.d(TAG, "constructor init");
    }

    @Override
    public void setup(Activity act) {
        // The base setup runs first even with a null activity; that case reports a load failure
        // and skips SDK init.
        super.setup(act);
        Log.d(TAG, "set up act : " + act);
        if (act == null) {
            Log.d(TAG, "set up but act is null");
            adLoadFailed();
            return;
        }
        String appId = getAppId();
        Log.d(TAG, "set up start xiaomi init appId : " + appId);
        // SDK init is started here, and fetch reports failure and starts it again until
        // isInitSuccess is true.
        XiaomiInit.init(act, appId);
        initAd(act);
    }

    @Override
    public void fetch(Activity act) {
        Log.d(TAG, "fetch reward act: " + act);
        // The request is counted before the activity and init checks, so failed fetches are
        // counted too.
        VideoEvents.Request();
        if (act == null) {
            Log.d(TAG, "fetch reward cancel : null act");
            adLoadFailed();
            return;
        }
        if (!XiaomiInit.isInitSuccess()) {
            String appId = getAppId();
            Log.d(TAG, "fetch reward cancel : xiaomi sdk is not init success try init again appId : " + appId);
            XiaomiInit.init(act, appId);
            adLoadFailed();
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        // Reward count, reward name and user id are fixed values sent with every load request.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "\u7816\u77f3";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(act);
        // Landscape sets both image and view size to 1920 wide by 1080 high; portrait sets both to
        // 1080 wide by 1920 high.
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // Builds the loader here when setup ran without an activity.
        initAd(act);
        mAdRewardVideo.load(adConfig, adRewardLoad);
    }

    @Override
    public void show(Activity act) {
        Log.d(TAG, "show reward act : " + act);
        if (act == null) {
            Log.d(TAG, "show interstitial fail : act is null");
            adShowFail();
            return;
        }
        if (mRewardVideoAd == null) {
            Log.d(TAG, "show interstitial fail : current rewardVideoAd is null");
            adShowFail();
            return;
        }
        // The listener is attached and the flag cleared before showAd, so this showing reports
        // false at close unless onAdReward fires first.
        mRewardVideoAd.setInteractionListener(adRewardShow);
        mRewarded = false;
        mRewardVideoAd.showAd(act);
    }

    /**
     * Creates the loader once with the application context and calls onCreate only then; setup and
     * fetch share it.
     */
    private void initAd(Activity act) {
        if (mAdRewardVideo == null) {
            mAdRewardVideo = new MMAdRewardVideo(act.getApplicationContext(), getPlacementId());
            mAdRewardVideo.onCreate();
        }
    }

    private MMAdRewardVideo.RewardVideoAdListener adRewardLoad = new MMAdRewardVideo.RewardVideoAdListener() {

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            // A null ad counts as a load failure; otherwise each successful load replaces the
            // stored ad.
            if (mmRewardVideoAd == null) {
                Log.d(TAG, "fetch reward fail : reward ad is null");
                adLoadFailed();
                return;
            }
            Log.d(TAG, "fetch reward success reward : " + mmRewardVideoAd);
            mRewardVideoAd = mmRewardVideoAd;
            adLoadSuccess();
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            // Each field is null-guarded, so a missing error object still logs nulls and reports
            // the failure.
            Integer errorCode = error == null ? null : error.errorCode;
            String errorMsg = error == null ? null : error.errorMessage;
            String externalErrorCode = error == null ? null : error.externalErrorCode;
            Log.d(TAG, "fetch reward fail errorCode : " + errorCode + " errorMsg : " + errorMsg + " externalErrorCode:" + externalErrorCode);
            adLoadFailed();
        }
    };


    private MMRewardVideoAd.RewardVideoAdInteractionListener adRewardShow = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG, "show reward onAdShown");
            adShowSuccess();
        }

        @Override
        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG, "show reward onAdClicked");
            adClicked();
        }

        @Override
        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
            Integer errorCode = error == null ? null : error.errorCode;
            String errorMsg = error == null ? null : error.errorMessage;
            String externalErrorCode = error == null ? null : error.externalErrorCode;
            Log.d(TAG, "show reward error errorCode : " + errorCode + " errorMsg : " + errorMsg + " externalErrorCode:" + externalErrorCode);
            // A playback error reports a show failure, and no close is reported here.
            adShowFail();
        }

        // Completion by itself reports nothing upward. Reward state, set by onAdReward, is passed
        // only through adClosed.
        @Override
        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG, "show reward onAdVideoComplete");
        }

        @Override
        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG, "show reward onAdClosed");
            // Example: a skipped video only logs in onAdVideoSkipped, so mRewarded stays false and
            // close reports false. A reward callback that arrives after close does not change this
            // report.
            adClosed(mRewarded);
        }

        @Override
        public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward adReward) {
            Log.d(TAG, "show reward onAdReward rewardVideoAd : " + rewardVideoAd + " adReward : " + adReward);
            mRewarded = true;
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
            Log.d(TAG, "show reward onAdVideoSkipped rewardVideoAd :" + rewardVideoAd);
        }
    };

    @Override
    public void onEvent(int evt, Object info) {
        if (evt == -6) {
            // destroy runs only on a stored ad, and the field is cleared only when destroy does
            // not throw; on an exception the old reference stays and the stack trace is printed.
            if (mRewardVideoAd != null) {
                try {
                    mRewardVideoAd.destroy();
                    mRewardVideoAd = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void adLoadFailed() {
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    private void adLoadSuccess() {
        super.onAdLoadSuccess();
    }

    private void adClicked() {
        VideoEvents.Click();
        super.onAdClicked();
    }

    /**
     * canReward is the mRewarded value read at the moment the ad closed.
     */
    private void adClosed(boolean canReward) {
        super.onAdClosed(canReward);
    }

    private void adShowSuccess() {
        VideoEvents.ShowSuccessful();
        super.onAdShowSuccess();
    }

    private void adShowFail() {
        super.onAdShowFail();
    }

    @Override
    public String getPlacementId() {
        // The loader's placement comes from rewardedId, not from the appId used for SDK init.
        return getGridParams().rewardedId;
    }

    @Override
    protected GridParams newGridParams() {
        return new GridParams();
    }

    public String getAppId() {
        return getGridParams().appId;
    }
}

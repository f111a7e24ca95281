/*
 * Wraps the Xiaomi mediation interstitial in the FullpageAdapter lifecycle. setup initialises the
 * SDK with the configured app id and builds one loader for the interstitial placement. fetch
 * checks the activity and SDK state, builds an MMAdConfig sized for the current orientation and
 * starts a load. The load listener keeps the first returned ad, which show then plays with an
 * action listener. Both listeners pass SDK callbacks through small private helpers into the
 * base-class callbacks, adding analytics calls on show success and click. The loader and the
 * current ad are shared between calls, so show works only after a fetch has succeeded.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bradedex.events.InterstitialEvents;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.adapters.FullpageAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

public class XiaomiInterstitialAdapter extends FullpageAdapter<XiaomiInterstitialAdapter.GridParams> {

    /**
     * Per-zone settings: appId goes to SDK init and interstitialId is the placement used to build
     * the loader. The params string reports appId, not interstitialId.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String interstitialId;

        @Override
        protected String getParams() {
            return "placement=" + appId;
        }
    }

    /**
     * Loader, created once by setup, or by fetch when setup ran without an activity.
     */
    private MMAdInterstitial mAdInterstitial;
    /**
     * Ad from the last successful load; show fails while it is null. Only a later successful load
     * replaces it.
     */
    private MMInterstitialAd mInterstitialAd;

    /**
     * Each adapter instance logs under LIBADS_XiaomiInterstitialAdapter, and showLog also puts the
     * adapter name in front of each message.
     */
    private final String TAG = "LIBADS_" + XiaomiInterstitialAdapter.class.getSimpleName();

    public XiaomiInterstitialAdapter(Context context, String zoneId, O7AdType adType) {
        super(context, zoneId, adType);
        // Sets up the interstitial event helper before fetch or the listeners send any Request,
        // Click or ShowSuccessful report.
        InterstitialEvents.Init("xiaomi");
        showLog("constructor init");
    }

    @Override
    public void setup(Activity act) {
        // The base setup runs first, even with a null activity; in that case only a load failure
        // is reported and the SDK is not touched.
        super.setup(act);
        showLog("set up act : " + act);
        if (act == null) {
            showLog("set up but act is null");
            adLoadFailed();
            return;
        }
        String appId = getAppId();
        showLog("set up start xiaomi init appId : " + appId);
        // SDK init needs an activity, so it happens here, and fetch retries it if it has not yet
        // succeeded.
        XiaomiInit.init(act, appId);
        initAd(act);
    }

    @Override
    public void fetch(Activity act) {
        InterstitialEvents.Request();
        showLog("fetch interstitial start act : " + act);
        if (act == null) {
            showLog("fetch interstitial cancel : null act");
            adLoadFailed();
            return;
        }
        // When init has not succeeded, it is started again and this fetch fails at once; a later
        // fetch goes ahead once isInitSuccess reports true.
        if (!XiaomiInit.isInitSuccess()) {
            String appId = getAppId();
            showLog("fetch interstitial cancel : xiaomi sdk is not init success try init again appId : " + appId);
            XiaomiInit.init(act, appId);
            adLoadFailed();
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(act);
        // Image size follows the activity's current orientation: landscape asks for 1920 wide by
        // 1080 high, portrait for 1080 wide by 1920 high.
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
        }
        // The loader is still null if setup got no activity, so initAd builds it here before load
        // is called on it.
        initAd(act);
        mAdInterstitial.load(adConfig, adInterstitialLoad);
    }

    @Override
    public void show(Activity act) {
        showLog("show interstitial act: " + act);
        if (act == null) {
            showLog("show interstitial fail : act is null");
            adShowFailed();
            return;
        }
        if (mInterstitialAd == null) {
            showLog("show interstitial fail : current interstitial is null");
            adShowFailed();
            return;
        }
        // The outcome arrives through adInterstitialShow callbacks, not as a return value.
        mInterstitialAd.show(adInterstitialShow);
    }

    /**
     * Builds the loader with the application context and calls onCreate only on first creation;
     * later calls keep the existing loader.
     */
    private void initAd(Activity act) {
        if (mAdInterstitial == null) {
            mAdInterstitial = new MMAdInterstitial(act.getApplicationContext(), getPlacementId());
            mAdInterstitial.onCreate();
        }
    }

    private MMAdInterstitial.InsertAdListener adInterstitialLoad = new MMAdInterstitial.InsertAdListener() {
        @Override
        public void onInsertAdLoaded(List<MMInterstitialAd> adInsertList) {
            // A null or empty list counts as a load failure. Only the first ad is kept: for a list
            // of three, the log shows count 3 and the other two are dropped.
            if (adInsertList != null && adInsertList.size() > 0) {
                mInterstitialAd = adInsertList.get(0);
                showLog("fetch banner success count:" + adInsertList.size() + " first interstitial : " + mInterstitialAd);
                adReady();
            } else {
                showLog("fetch banner fail list banner is null or empty");
                adLoadFailed();
            }
        }

        @Override
        public void onInsertAdLoadError(MMAdError error) {
            // Each field is null-guarded, so a missing error object still logs nulls and reports
            // the failure.
            Integer errorCode = error == null ? null : error.errorCode;
            String errorMsg = error == null ? null : error.errorMessage;
            String externalErrorCode = error == null ? null : error.externalErrorCode;
            showLog("fetch interstitial fail errorCode : " + errorCode + " errorMsg : " + errorMsg + " externalErrorCode:" + externalErrorCode);
            adLoadFailed();
        }
    };


    private MMInterstitialAd.AdInsertActionListener adInterstitialShow = new MMInterstitialAd.AdInsertActionListener() {
        @Override
        public void onAdShow() {
            showLog("show interstitial onAdShown");
            adShowSuccess();
        }

        @Override
        public void onAdClicked() {
            showLog("show interstitial onAdClicked");
            adClicked();
        }

        @Override
        public void onAdDismissed() {
            showLog("show interstitial onAdDismissed");
            adClosed();
        }

        @Override
        public void onAdRenderFail(int code, String msg) {
            showLog("show interstitial onAdRenderFail code :" + code + " msg : " + msg);
            adShowFailed();
        }
    };

    private void adLoadFailed() {
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }

    private void adShowFailed() {
        super.onAdShowFail();
    }

    private void adShowSuccess() {
        InterstitialEvents.ShowSuccessful();
        super.onAdShowSuccess();
    }

    private void adReady() {
        super.onAdLoadSuccess();
    }

    private void adClicked() {
        InterstitialEvents.Click();
        super.onAdClicked();
    }

    /**
     * An interstitial never grants a reward, so closing always reports false.
     */
    private void adClosed() {
        super.onAdClosed(false);
    }

    @Override
    public String getPlacementId() {
        // The loader's placement comes from interstitialId, not from the appId used for SDK init.
        return getGridParams().interstitialId;
    }

    @Override
    protected GridParams newGridParams() {
        return new GridParams();
    }

    public String getAppId() {
        return getGridParams().appId;
    }

    private void showLog(String msg) {
        Log.d(TAG, getName() + "---" + msg);
    }
}

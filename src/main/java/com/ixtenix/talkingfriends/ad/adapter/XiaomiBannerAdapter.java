/*
 * Banner adapter over the Xiaomi mediation SDK, driven in the order setup, fetch, then show. setup
 * initialises the SDK with the appId and creates the banner loader once, using the bannerId as
 * placement. fetch needs both; it places a container at the bottom of the current activity,
 * applies the remembered visibility and starts an asynchronous load. The load listener keeps the
 * first banner returned, and show displays that banner. The visibility flag comes from
 * onShowBanner, which ChinaAdProviderBase.ShowBanner calls. It persists across containers, so a
 * hidden banner stays hidden when fetch builds a new container.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.ad.base.ChinaAdProviderBase;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannerad.MMAdBanner;
import com.xiaomi.ad.mediation.bannerad.MMBannerAd;

import java.util.List;

/**
 * Banner adapter: setup creates the loader, fetch loads the banner into a container at the bottom
 * of the activity, show shows it. ShowBanner hides or shows the container.
 */
public class XiaomiBannerAdapter extends BaseAdapter<XiaomiBannerAdapter.GridParams> implements ChinaAdProviderBase.ShowBannerCallback {

    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {
        public String appId;
        public String bannerId;

        @Override
        protected String getParams() {
            // Shows the appId under the label placement; BaseAdapter.setup logs this text.
            return "placement=" + appId;
        }
    }

    /**
     * Created once by the first setup that has an activity; until then fetch cancels.
     */
    private MMAdBanner mAdBanner;
    /**
     * The most recent banner from a successful load; null until a load returns at least one, which
     * is what show checks.
     */
    private MMBannerAd mBannerAd;
    /**
     * Belongs to one activity; fetch replaces it when called with a different activity.
     */
    private FrameLayout mContainer;
    /**
     * Starts true so banners are visible until ShowBanner(false) arrives; remembered even when no
     * container exists yet.
     */
    private boolean mShowBanner = true;

    private final String TAG = "LIBADS_" + XiaomiBannerAdapter.class.getSimpleName();

    public XiaomiBannerAdapter(Context context, String zoneId, O7AdType adType) {
        super(context, zoneId, adType);
        showLog("constructor init");
    }

    @Override
    public void setup(Activity act) {
        // Loads the params before the null check, so a null activity still reads the config.
        super.setup(act);
        if (act == null) {
            showLog("set up but act is null");
            return;
        }
        // Called on each setup; XiaomiInit returns at once once the SDK reports itself
        // initialised.
        XiaomiInit.init(act, getAppId());
        if (mAdBanner == null) {
            // Built on the application context so the loader isn't tied to the activity that ran
            // setup; later setups reuse it.
            mAdBanner = new MMAdBanner(act.getApplicationContext(), getPlacementId());
            mAdBanner.onCreate();
        }
    }

    @Override
    public void fetch(Activity act) {
        if (act == null || mAdBanner == null) {
            showLog("fetch banner cancel : null act or not set up");
            return;
        }
        // When the SDK isn't ready, fetch only retries the init and loads nothing; the caller has
        // to fetch again later.
        if (!XiaomiInit.isInitSuccess()) {
            showLog("fetch banner cancel : xiaomi sdk is not init success try init again");
            XiaomiInit.init(act, getAppId());
            return;
        }
        // Compares the container's context by identity, so a fetch on another activity builds a
        // new container there; the old one stays in the old activity.
        if (mContainer == null || mContainer.getContext() != act) {
            mContainer = new FrameLayout(act);
            // addContentView lays the container over the existing content, full width, as tall as
            // the banner and pinned to the bottom.
            act.addContentView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // Applies the remembered flag to the new container; after ShowBanner(false) the first
        // fetch creates the container already hidden.
        onShowBanner(mShowBanner);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setBannerActivity(act);
        adConfig.setBannerContainer(mContainer);
        // The result arrives later in adBannerLoad; show finds nothing until it has.
        mAdBanner.load(adConfig, adBannerLoad);
    }

    @Override
    public void show(Activity act) {
        // A show before any successful load only logs and returns.
        if (mBannerAd == null) {
            showLog("show banner fail : current banner is null");
            return;
        }
        mBannerAd.show(adBannerShow);
    }

    @Override
    public void onShowBanner(boolean show) {
        showLog("show banner : " + show);
        // Stored first so the flag survives until a container exists.
        mShowBanner = show;
        if (mContainer != null) {
            mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private MMAdBanner.BannerAdListener adBannerLoad = new MMAdBanner.BannerAdListener() {
        @Override
        public void onBannerAdLoaded(List<MMBannerAd> bannerAds) {
            // Keeps only the first banner; an empty or null list leaves any earlier banner in
            // place.
            if (bannerAds != null && bannerAds.size() > 0) {
                mBannerAd = bannerAds.get(0);
                showLog("fetch banner success : " + mBannerAd);
            } else {
                showLog("fetch banner fail list banner is null or empty");
            }
        }

        @Override
        public void onBannerAdLoadError(MMAdError error) {
            // Guards against a null error so the failure log itself can't throw.
            showLog("fetch banner fail errorCode : " + (error == null ? null : error.errorCode));
        }
    };

    /**
     * Show events are only logged; they change no state here.
     */
    private MMBannerAd.AdBannerActionListener adBannerShow = new MMBannerAd.AdBannerActionListener() {
        @Override
        public void onAdShow() {
            showLog("show banner onAdShow");
        }

        @Override
        public void onAdClicked() {
            showLog("show banner onAdClicked");
        }

        @Override
        public void onAdRenderFail(int code, String msg) {
            showLog("show banner onAdRenderFail code :" + code + " msg : " + msg);
        }
    };

    @Override
    public String getPlacementId() {
        // bannerId doubles as the placement id passed to MMAdBanner in setup.
        return getGridParams().bannerId;
    }

    @Override
    protected GridParams newGridParams() {
        return new GridParams();
    }

    public String getAppId() {
        return getGridParams().appId;
    }

    private void showLog(String msg) {
        // Each message is prefixed with the adapter name, for example "XiaomiBannerAdapter[BANNER
        // z1]---show banner : true".
        Log.d(TAG, getName() + "---" + msg);
    }
}

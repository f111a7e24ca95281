/*
 * A process-wide singleton provider that builds Xiaomi ad adapters and hands them to the O7Ads
 * aggregator. register first clears banner callbacks kept by the base class. It then creates one
 * banner, two interstitial and one rewarded adapter, and hooks the banner up for show-banner
 * callbacks. Finally it passes the whole set to O7Ads.registerProviders and returns the same set.
 * exit only writes a log line.
 */
package com.ixtenix.talkingfriends.ad;

import android.content.Context;

import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.ad.adapter.XiaomiBannerAdapter;
import com.ixtenix.talkingfriends.ad.adapter.XiaomiInterstitialAdapter;
import com.ixtenix.talkingfriends.ad.adapter.XiaomiRewardAdapter;
import com.ixtenix.talkingfriends.ad.base.ChinaAdProviderBase;

import java.util.HashSet;
import java.util.Set;

public class ChinaAdProvider extends ChinaAdProviderBase {

    private final String TAG = "LIBADS_" + ChinaAdProvider.class.getName();

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile ChinaAdProvider baseProvider;

    public static ChinaAdProvider getInstance() {
        if (baseProvider == null) {
            synchronized (ChinaAdProvider.class) {
                if (baseProvider == null) {
                    baseProvider = new ChinaAdProvider();
                }

            }
        }

        return baseProvider;
    }

    @Override
    public Set<BaseAdapter> register(Context context) {
        Log.d(TAG, "XiaomiAdProvider start register adapter");
        // Because of this clear, calling register again replaces the banner callbacks instead of
        // adding to them.
        clearShowBannerCallbacks();   // 向聚合中注册广告之前 清除之前的注册BannerAdapter

        Set<BaseAdapter> adapters = new HashSet<BaseAdapter>();

        //banner
        XiaomiBannerAdapter xiaomiBannerAdapter = new XiaomiBannerAdapter(context, "miadtwonew", O7AdType.BANNER);

        adapters.add(xiaomiBannerAdapter);
        // Only the banner adapter is passed to registerShowBannerCallback.
        registerShowBannerCallback(xiaomiBannerAdapter);

        //interstitial
        XiaomiInterstitialAdapter xiaomiFullScreenInterstitialAdapter = new XiaomiInterstitialAdapter(context, "miadthreenew", O7AdType.INTERSTITIAL);
        adapters.add(xiaomiFullScreenInterstitialAdapter);
        // The second interstitial uses the same placement string as the banner and rewarded
        // adapters, while the first uses a different one.
        XiaomiInterstitialAdapter xiaomiFullScreenInterstitial = new XiaomiInterstitialAdapter(context, "miadtwonew", O7AdType.INTERSTITIAL);
        adapters.add(xiaomiFullScreenInterstitial);

        //video
        XiaomiRewardAdapter xiaomiRewardAdapter = new XiaomiRewardAdapter(context, "miadtwonew", O7AdType.REWARDED);
        adapters.add(xiaomiRewardAdapter);

        O7Ads.registerProviders(adapters);
        Log.d(TAG, "XiaomiAdProvider  register adapter END");

        // The caller receives the same set that was handed to O7Ads.
        return adapters;
    }

    @Override
    public void exit(Context context) {
        Log.d(TAG, "OppoAdProvider start exit invoked");
    }

}

package com.ixtenix.ads;

import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.funnetworks.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ad adapters that the providers register; a new registration replaces the earlier one.
 */
public class O7Ads {

    private static final String TAG = "O7Ads";

    static Set<BaseAdapter> providers = new HashSet<BaseAdapter>();

    public static void registerProviders(Set<BaseAdapter> adapters) {
        providers = adapters;
        for (BaseAdapter adapter : adapters) {
            Log.d(TAG, "registered adapter " + adapter.getName());
        }
    }
}

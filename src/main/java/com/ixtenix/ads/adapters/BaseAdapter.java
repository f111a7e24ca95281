/*
 * Base class for ad adapters bound to one zone and ad type. Subclasses implement fetch, show and
 * getPlacementId and supply an empty params object. getGridParams fills that object on first use
 * by reflection: each public String field gets the config value under "zoneId.fieldName". The
 * filled object is then cached for the adapter's lifetime. setup reads the params first, so the
 * config is loaded before a subclass continues.
 */
package com.ixtenix.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.GetUserConfig;

import java.lang.reflect.Field;

/**
 * An ad network adapter for one zone. Its params are read from the app config: each public String
 * field of the GridParams takes the value of the key "zoneId.fieldName".
 */
public abstract class BaseAdapter<P extends BaseAdapter.GridParams> {

    /**
     * Subclasses declare their config values as public String fields; getParams gives the text
     * that setup logs.
     */
    public abstract static class GridParams {
        protected abstract String getParams();
    }

    private static final String TAG = "BaseAdapter";

    protected final Context context;
    protected final String zoneId;
    protected final O7AdType adType;
    private P gridParams;

    public BaseAdapter(Context context, String zoneId, O7AdType adType) {
        this.context = context;
        this.zoneId = zoneId;
        this.adType = adType;
    }

    public void setup(Activity act) {
        // Calling getGridParams here loads the params at setup, before any subclass step runs.
        Log.d(TAG, getName() + " setup " + getGridParams().getParams());
    }

    public abstract void fetch(Activity act);

    public abstract void show(Activity act);

    public abstract String getPlacementId();

    protected abstract P newGridParams();

    public String getName() {
        // For example, an adapter class XiaomiBannerAdapter on zone "z1" is named
        // "XiaomiBannerAdapter[BANNER z1]".
        return getClass().getSimpleName() + "[" + adType + " " + zoneId + "]";
    }

    public P getGridParams() {
        // Built once and then reused, so config changes after the first call are not picked up.
        if (gridParams == null) {
            GetUserConfig config = GetUserConfig.getInstance();
            // The config is initialised with this adapter's context before values are read from
            // it.
            config.init(context);
            P params = newGridParams();
            // getFields yields only public fields, inherited ones included; fields that aren't
            // Strings are left unset.
            for (Field field : params.getClass().getFields()) {
                if (field.getType() == String.class) {
                    try {
                        // With zoneId "z1" and a field bannerId, the value comes from the key
                        // "z1.bannerId".
                        field.set(params, config.get(zoneId + "." + field.getName()));
                    } catch (IllegalAccessException e) {
                        // An inaccessible field becomes an unchecked exception, so getGridParams
                        // declares no checked one.
                        throw new IllegalStateException(e);
                    }
                }
            }
            gridParams = params;
        }
        return gridParams;
    }
}

/*
 * Checks the config singleton and the ad provider's adapter registration under Robolectric. The
 * first test resets the singleton by reflection, initializes it with the application and compares
 * it with the properties asset it should mirror. The second registers the adapters and checks that
 * each adapter's placement id is the config value keyed by its zone id and ad type.
 */
package com.ixtenix.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;


import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.talkingfriends.GetUserConfig;
import com.ixtenix.talkingfriends.ad.ChinaAdProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configReadsTheAssetOnce() throws Exception {
        // Clears the static "instance" field so getInstance builds a fresh object; a config
        // already initialized by an earlier test in the same JVM could otherwise fail the null
        // check before init.
        Field instance = GetUserConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GetUserConfig config = GetUserConfig.getInstance();
        assertNull(config.get(GetUserConfig.APP_ID));

        config.init(app);
        Properties props = new Properties();
        // Reads the same asset with java.util.Properties, so expected values come from the file
        // rather than from the class under test.
        props.load(app.getAssets().open("TrackSdkConfig.properties"));
        assertEquals(props.getProperty("app_id"), config.get(GetUserConfig.APP_ID));
        assertNull(config.get("no_such_key"));
        // One JSON entry is expected per property; for example, a file with five keys must give a
        // JSON object of length 5.
        assertEquals(props.size(), new JSONObject(config.getConfigKeys()).length());
    }

    @Test
    public void registerGivesFourAdaptersWithTheirZoneIds() {
        // The final check expects exactly four O7Ads log entries, so earlier captured logs are
        // cleared first.
        ShadowLog.clear();
        Set<BaseAdapter> adapters = ChinaAdProvider.getInstance().register(app);

        assertEquals(4, adapters.size());
        String interstitialZones = "";
        int banners = 0, rewarded = 0;
        for (BaseAdapter adapter : adapters) {
            // The expected key is the zone id plus ".bannerId", ".rewardedId" or
            // ".interstitialId"; a banner in zone miadtwonew is looked up as
            // "miadtwonew.bannerId".
            String expected = GetUserConfig.getInstance().get(adapter.zoneId + "."
                    + (adapter.adType == O7AdType.BANNER ? "bannerId"
                    : adapter.adType == O7AdType.REWARDED ? "rewardedId" : "interstitialId"));
            assertEquals(expected, adapter.getPlacementId());
            banners += adapter.adType == O7AdType.BANNER ? 1 : 0;
            rewarded += adapter.adType == O7AdType.REWARDED ? 1 : 0;
            // Interstitial zones collect as "a b ", trimmed and split below, so exactly two
            // distinct interstitial zones are required.
            interstitialZones += adapter.adType == O7AdType.INTERSTITIAL ? adapter.zoneId + " " : "";
        }
        assertEquals(1, banners);
        assertEquals(1, rewarded);
        String[] zones = interstitialZones.trim().split(" ");
        assertEquals(2, zones.length);
        assertNotEquals(zones[0], zones[1]);
        assertEquals(4, ShadowLog.getLogsForTag("O7Ads").size());
    }
}

/*
 * Loads key/value settings once per process from a properties asset into a singleton map, and also
 * stores them as one JSON string in the "config" shared preferences. init must run before get can
 * return values and before saveConfigIds or getConfigKeys are used, because pref is only assigned
 * there. Once the map exists, later init calls return immediately.
 */
package com.ixtenix.talkingfriends;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get config from properties file.
 *
 */
public class GetUserConfig {
    public static final String CHANNEL_ID = "channel_id";
    private static final String CONFIG_KEYS = "config_keys";
    public static final String PLATFORM_ID = "platform_id";
    public static final String STORE_NAME = "store_name";
    public static final String APP_ID = "app_id";
    public static final String SINGLE = "single";
    public static final String APP_KEY = "app_key";

    /**
     * Maps raw property keys to their values. It stays null until init runs, and get treats null
     * as "not loaded".
     */
    private HashMap save;
    private static GetUserConfig instance;
    private SharedPreferences pref;


    private GetUserConfig() {

    }

    /**
     * The instance is created on the first call, and every later call returns the same object.
     */
    public static GetUserConfig getInstance() {
        if (instance == null) {
            instance = new GetUserConfig();
        }
        return instance;
    }

    public void init(Context context) {
        // The map is assigned before loading starts, so if opening the asset fails the map stays
        // empty and later init calls do not try again.
        if (save != null) {
            return;
        }
        save = new HashMap();
        pref = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);

        //load config
        InputStream is = null;
        try {
            is = context.getAssets().open("TrackSdkConfig.properties");
            Properties props = new Properties();
            props.load(is);
            Iterator<Map.Entry<Object, Object>> it =
                    props.entrySet().iterator();
            JSONObject obj = new JSONObject();
            while (it.hasNext()) {
                Map.Entry<Object, Object> entry = it.next();

                // Each entry goes both into the map and into the JSON object; keys loaded by
                // Properties.load are strings, so the cast holds.
                save.put(entry.getKey(), entry.getValue());
                obj.put((String) entry.getKey(), entry.getValue());
            }
            // This runs only when the whole file was read. On IOException nothing is saved and any
            // earlier stored JSON remains.
            saveConfigIds(obj.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String get(String key) {
        if (save != null) {
            // Returns null for a key the file does not define.
            return (String) save.get(key);
        }
        return null;
    }

    public void saveConfigIds(String config) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CONFIG_KEYS,
                config);
        // apply queues the write to disk asynchronously instead of blocking the caller.
        editor.apply();
    }

    public String getConfigKeys() {
        return pref.getString(CONFIG_KEYS,
                "");
    }

}

/*
 * Keeps one process-wide store whose saved values live in the private preferences file
 * "ad_config_store" under a joined key of id, "_" and key, so 772 and "reward_virtual_id" give
 * "772_reward_virtual_id". Reads fall back to the asset JSON's top-level value for the key. Writes
 * save the value and then call every listener registered under the same joined key, in the order
 * they were added.
 */
package app.ads.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.sdk.util.AssetTextReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configs by id and key. The shipped asset config_<id>.json gives the defaults; a value pushed with
 * putConfig is saved and wins, and the listeners of that id and key are told.
 */
public class ConfigStore {
    public static final String prefix = "_";
    /**
     * Created lazily by the synchronized getInstance and kept for the whole process.
     */
    public static ConfigStore instance;

    /**
     * Keyed by the same joined string as the preferences. Duplicates are allowed, and nothing here
     * removes a listener.
     */
    public HashMap<String, List<ConfigChangeListener>> listeners = new HashMap<String, List<ConfigChangeListener>>();
    private final SharedPreferences prefs;

    public interface ConfigChangeListener {
        void onConfigChanged(int configId, String configKey, boolean forceFetch);
    }

    private ConfigStore(Context context) {
        this.prefs = context.getSharedPreferences("ad_config_store", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept when there is one, so the long-lived store does not
            // hold the activity it was first asked from.
            instance = new ConfigStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The saved value, else the asset's, else null. The flag is not used.
     */
    public String getConfig(int configId, String configKey, int flag) {
        String saved = prefs.getString("" + configId + prefix + configKey, null);
        // Only null falls through, so a saved empty string still wins over the asset.
        if (saved != null) {
            return saved;
        }
        String text = AssetTextReader.readText("config_" + configId + ".json");
        try {
            // A missing asset, a missing key or malformed JSON all give null. A non-string value
            // such as 12 comes back as its text "12".
            return text == null ? null : new JSONObject(text).optString(configKey, null);
        } catch (JSONException e) {
            return null;
        }
    }

    public void putConfig(int configId, String configKey, String value) {
        String key = "" + configId + prefix + configKey;
        // apply updates the in-memory preferences at once and writes to disk later, so listeners
        // that call getConfig below already see the new value.
        prefs.edit().putString(key, value).apply();
        if (listeners.containsKey(key)) {
            // Iterates over a copy, so a listener that adds listeners for this key does not
            // disturb the loop. forceFetch is always false from here.
            for (ConfigChangeListener listener : new ArrayList<ConfigChangeListener>(listeners.get(key))) {
                listener.onConfigChanged(configId, configKey, false);
            }
        }
    }

    public void addListener(int configId, String configKey, ConfigChangeListener listener) {
        String key = "" + configId + prefix + configKey;
        if (!listeners.containsKey(key)) {
            listeners.put(key, new ArrayList<ConfigChangeListener>());
        }
        // The same listener added twice is called twice per putConfig.
        listeners.get(key).add(listener);
    }
}

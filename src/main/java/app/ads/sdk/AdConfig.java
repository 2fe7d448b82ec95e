package app.ads.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad placement's settings as reported to its AdConfigCallback.
 */
public class AdConfig {
    public final int refreshSplit;
    public final int finishShow;
    public final boolean adSwitch;

    AdConfig(AdConfigBuilder builder) {
        this.refreshSplit = builder.refreshSplit;
        this.finishShow = builder.finishShow;
        this.adSwitch = builder.adSwitch;
    }

    public static class AdConfigBuilder {
        public int refreshSplit;
        public int finishShow;
        public boolean adSwitch;

        /**
         * Takes the values of a config such as
         * [{"ad_switch":1,"ad_refresh_split":30,"ad_finish_show":1,"ad_virtual_id":12}] and
         * returns its object; a missing or malformed config turns the switch off and gives null.
         */
        public JSONObject read(String json) {
            try {
                JSONObject config = new JSONArray(json == null ? "" : json).getJSONObject(0);
                adSwitch = config.optInt("ad_switch") == 1;
                refreshSplit = config.optInt("ad_refresh_split");
                finishShow = config.optInt("ad_finish_show");
                return config;
            } catch (JSONException e) {
                adSwitch = false;
                return null;
            }
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}

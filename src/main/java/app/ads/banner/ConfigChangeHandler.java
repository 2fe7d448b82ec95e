/*
 * Re-reads the banner config through the manager whenever the config store reports a change,
 * whatever id or key is passed.
 */
package app.ads.banner;

import app.ads.sdk.config.ConfigStore;

public class ConfigChangeHandler implements ConfigStore.ConfigChangeListener {
    public final BannerAdManager manager;

    public ConfigChangeHandler(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override // app.ads.sdk.config.ConfigStore.ConfigChangeListener
    public void onConfigChanged(int configId, String configKey, boolean forceFetch) {
        this.manager.loadConfig();
    }
}

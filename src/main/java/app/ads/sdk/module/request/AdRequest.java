package app.ads.sdk.module.request;

import app.core.lib.ad.load.AdEventHandler;
import app.core.lib.ad.load.AdWaterfall;

/**
 * One load, as the module's configurator fills it in.
 */
public class AdRequest {
    public boolean enabled;
    public boolean allowRefresh;
    public boolean allowCache;
    public AdEventHandler eventHandler;
    public AdWaterfall waterfall;
}

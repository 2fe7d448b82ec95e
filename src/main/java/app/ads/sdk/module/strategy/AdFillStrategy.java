/*
 * Turns a network's answer into a LoadedAd, getting the ad type from NetworkAdFactory.
 */
package app.ads.sdk.module.strategy;

import app.ads.sdk.module.AdModule;
import app.ads.sdk.module.ad.LoadedAd;
import app.ads.sdk.module.request.AdRequest;

/**
 * Makes the LoadedAd for what a network answered.
 */
public class AdFillStrategy {
    private final NetworkAdFactory factory;

    public AdFillStrategy(NetworkAdFactory factory) {
        this.factory = factory;
    }

    public LoadedAd fill(AdModule module, AdRequest request, int networkType, Object adObject) {
        // For example, network 39 gives ad type 50, and an unknown network type passes through
        // unchanged.
        return new LoadedAd(module, request, factory.adTypeOf(networkType), adObject);
    }
}

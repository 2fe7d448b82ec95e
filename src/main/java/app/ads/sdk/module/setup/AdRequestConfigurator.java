/*
 * Fills each new AdRequest before load checks enabled, waterfall and handler.
 */
package app.ads.sdk.module.setup;

import app.ads.sdk.module.request.AdRequest;

public interface AdRequestConfigurator {
    void configure(AdRequest request);
}

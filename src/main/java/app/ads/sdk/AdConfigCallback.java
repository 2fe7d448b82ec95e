/*
 * Receives an ad placement's parsed AdConfig; OpenAdManager reports through it.
 */
package app.ads.sdk;

public interface AdConfigCallback {
    void onConfig(AdConfig config);
}

/*
 * Events that an AdModule and its LoadedAds send to every listener. On a failure, adType is the
 * last tried network, or 0.
 */
package app.ads.sdk.module.listener;

import app.ads.sdk.module.ad.LoadedAd;
import app.ads.sdk.module.request.AdRequest;

public interface AdLoadListener {
    void onLoaded(int adType, LoadedAd ad, boolean manual, AdRequest request);

    void onFailed(int adType, String error, AdRequest request);

    void onClicked(AdRequest request, LoadedAd ad);

    void onRefresh(AdRequest request, LoadedAd ad);
}

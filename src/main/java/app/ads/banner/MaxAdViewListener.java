/*
 * Forwards AppLovin MAX banner events to the manager that owns the loader. Load results go to the
 * shared event callback, while display, hide and click reach the ad currently shown for the
 * manager's virtual id. Expand, collapse and display-failure events are ignored.
 */
package app.ads.banner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import app.ads.sdk.module.ad.LoadedAd;

public class MaxAdViewListener implements MaxAdViewAdListener {

    public final BannerAdManager.BannerLoader owner;

    public MaxAdViewListener(BannerAdManager.BannerLoader bannerLoader) {
        this.owner = bannerLoader;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Passes the reused MaxAdView itself as the loaded object, which is the view findAd later
        // expects for ad type 98.
        BannerAdManager.notifyLoaded(this.owner.outer(), this.owner.getAdUnitId(), this.owner.outer().maxAdView);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayed(MaxAd maxAd) {
        // A display counts as shown only when findAd matches the ad on screen.
        LoadedAd ad = this.owner.outer().findAd(this.owner.getAdUnitId());
        if (ad != null) {
            ad.onShown();
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdHidden(MaxAd maxAd) {
        BannerAdManager.notifyDismissed(this.owner.outer(), this.owner.getAdUnitId());
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdClicked(MaxAd maxAd) {
        BannerAdManager.notifyClicked(this.owner.outer(), this.owner.getAdUnitId());
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public void onAdExpanded(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public void onAdCollapsed(MaxAd maxAd) {
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoadFailed(String str, MaxError maxError) {
        BannerAdManager.notifyFailed(this.owner.outer());
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }
}

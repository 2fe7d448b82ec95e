/*
 * Forwards MoPub banner events to the manager that owns the loader. An expand counts as shown and
 * a collapse as dismissed. Load results go to the shared event callback, and other events reach
 * the ad currently shown for the manager's virtual id.
 */
package app.ads.banner;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import app.ads.sdk.module.ad.LoadedAd;

public class MoPubBannerListener implements MoPubView.BannerAdListener {
    public final BannerAdManager.BannerLoader owner;

    public MoPubBannerListener(BannerAdManager.BannerLoader bannerLoader) {
        this.owner = bannerLoader;
    }

    @Override // com.mopub.mobileads.MoPubView.BannerAdListener
    public void onBannerLoaded(MoPubView moPubView) {
        // The MoPubView is the loaded object, matching what findAd expects for ad type 50.
        BannerAdManager.notifyLoaded(this.owner.outer(), this.owner.getAdUnitId(), moPubView);
    }

    @Override // com.mopub.mobileads.MoPubView.BannerAdListener
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        BannerAdManager.notifyFailed(this.owner.outer());
    }

    @Override // com.mopub.mobileads.MoPubView.BannerAdListener
    public void onBannerClicked(MoPubView moPubView) {
        BannerAdManager.notifyClicked(this.owner.outer(), this.owner.getAdUnitId());
    }

    @Override // com.mopub.mobileads.MoPubView.BannerAdListener
    public void onBannerExpanded(MoPubView moPubView) {
        LoadedAd ad = this.owner.outer().findAd(this.owner.getAdUnitId());
        if (ad != null) {
            ad.onShown();
        }
    }

    @Override // com.mopub.mobileads.MoPubView.BannerAdListener
    public void onBannerCollapsed(MoPubView moPubView) {
        BannerAdManager.notifyDismissed(this.owner.outer(), this.owner.getAdUnitId());
    }
}

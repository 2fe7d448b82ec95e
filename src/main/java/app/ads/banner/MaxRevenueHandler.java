/*
 * On each MAX paid-revenue event, reports the amount in USD to the banner's ad module and sends an
 * impression bundle to the revenue callback.
 */
package app.ads.banner;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import app.ads.sdk.module.ad.LoadedAd;

public class MaxRevenueHandler implements MaxAdRevenueListener {

    public final BannerAdManager.BannerLoader owner;

    public MaxRevenueHandler(BannerAdManager.BannerLoader bannerLoader) {
        this.owner = bannerLoader;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        LoadedAd loadedAd = this.owner.outer().findAd(this.owner.getAdUnitId());

        // Only report revenue for the module that belongs to this banner's virtual id
        if (this.owner.outer().adModule != null && this.owner.outer().adModule.info.virtualId == this.owner.outer().virtualId && loadedAd != null) {
            double revenue = maxAd.getRevenue();
            this.owner.outer().adModule.reportRevenue(loadedAd, revenue, "USD");
            // The platform is fixed as "appLovin", the source is the mediated network's name, and
            // the format and unit name come from the MaxAd. value is the same amount passed to
            // reportRevenue.
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "appLovin");
            bundle.putString("ad_source", maxAd.getNetworkName());
            bundle.putString("ad_format", maxAd.getFormat().getDisplayName());
            bundle.putString("ad_unit_name", maxAd.getAdUnitId());
            bundle.putDouble("value", revenue);
            bundle.putString("currency", "USD");
            // Revenue is still reported to the module when no revenue callback is set.
            if (this.owner.outer().revenueCallback != null) {
                this.owner.outer().revenueCallback.onImpression(bundle);
            }
        }
    }
}

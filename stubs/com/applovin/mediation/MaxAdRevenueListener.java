// Stand-in for the AppLovin MAX revenue listener: told when a shown ad is paid.
package com.applovin.mediation;

public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}

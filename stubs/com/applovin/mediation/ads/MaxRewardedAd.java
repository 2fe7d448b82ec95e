// Stand-in for the AppLovin MAX rewarded ad: one per ad unit, an interstitial that also plays the video and grants the reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxInterstitialAd {

    /** When false, rewarded loads fail with "No Fill". */
    public static boolean fill = true;

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<String, MaxRewardedAd>();

    private final String adUnitId;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, MaxAdFormat.REWARDED);
        this.adUnitId = adUnitId;
    }

    /** Returns the live instance for the ad unit, making one if there is none or it was destroyed. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            if (INSTANCES.get(adUnitId) == this) {
                INSTANCES.remove(adUnitId);
            }
        }
    }

    @Override
    boolean filled() {
        return fill;
    }

    @Override
    void onShown(MaxAdListener l, MaxAd ad) {
        if (l instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rl = (MaxRewardedAdListener) l;
            rl.onRewardedVideoStarted(ad);
            rl.onRewardedVideoCompleted(ad);
            rl.onUserRewarded(ad, new MaxReward());
        }
    }
}

/*
 * The constructor registers a config listener, so every putConfig of 772 "reward_virtual_id"
 * reruns loadConfig. loadConfig parses the id, registers an AdModule of type 3002 for it and
 * replaces the MAX rewarded ad. It connects the ad's events to RewardedListener and its paid
 * impressions to revenueListener as a bundle. reload, isReady and show do nothing useful until
 * loadConfig has made an ad. adListener and revenueListener are set by the caller and may stay
 * null.
 */
package com.adsdk.core.reward;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import app.ads.sdk.AdRevenueCallback;
import app.ads.sdk.config.ConfigStore;
import app.ads.sdk.module.AdModule;
import app.ads.sdk.module.AdModuleManager;
import app.ads.sdk.module.listener.AdLoadSettings;
import app.ads.sdk.module.setup.AdModuleInitializer;

/**
 * The rewarded video ad. Its unit is the virtual id in config 772 "reward_virtual_id".
 */
public class AdManager {
    public static AdManager instance;
    /**
     * Set to true by any constructor and never reset here.
     */
    public static boolean initialized;

    /**
     * This activity is the context for both the config reads and MAX's rewarded ad.
     */
    public final Activity context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ConfigStore.ConfigChangeListener configChangeListener;
    /**
     * Stays 0 until a loadConfig gets past parsing.
     */
    public int virtualId;
    public Listener adListener;
    public AdRevenueCallback revenueListener;
    public MaxRewardedAd rewardedAd;

    public interface Listener {
        void onAdReady();

        void onAdStart();

        void onAdResumed();

        void onAdFailed(boolean readiness);

        void onAdClose();

        void onAdRewarded();

        void onRetryTick();
    }

    public AdManager(Activity activity) {
        this.context = activity;
        this.configChangeListener = new ConfigStore.ConfigChangeListener() {
            @Override
            public void onConfigChanged(int configId, String configKey, boolean forceFetch) {
                loadConfig();
            }
        };
        // Each constructed AdManager adds its own listener, and none is removed.
        ConfigStore.getInstance(activity).addListener(772, "reward_virtual_id", configChangeListener);
        initialized = true;
    }

    /**
     * Reads the virtual id and, when it is new, makes the module and the rewarded ad for it. A
     * missing or malformed id keeps the current ad.
     */
    public void loadConfig() {
        int id;
        try {
            // "12" gives 12. A null or non-numeric value makes parseInt throw
            // NumberFormatException, which leaves the current ad untouched.
            id = Integer.parseInt(ConfigStore.getInstance(context).getConfig(772, "reward_virtual_id", 0));
        } catch (NumberFormatException e) {
            return;
        }
        // The first call always goes on, because rewardedAd is still null, even for id 0 which
        // equals the field's default.
        if (rewardedAd != null && id == virtualId) {
            return;
        }
        virtualId = id;
        // For an id that already has a module, onUpdate runs and does nothing, so each module gets
        // the logging listener only once.
        AdModuleManager.getInstance().createModule(3002, virtualId, new AdModuleInitializer() {
            @Override
            public void onCreate(AdModule adModule) {
                adModule.addListener(new AdLoadSettings());
            }

            @Override
            public void onUpdate(AdModule adModule) {
            }
        });
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        // The new ad is not loaded here. reload, as called by AdController.prepareAd, starts the
        // load.
        rewardedAd = MaxRewardedAd.getInstance(String.valueOf(virtualId), context);
        rewardedAd.setListener(new RewardedListener());
        // revenueListener is read at each impression, so a listener set after loadConfig still
        // receives the bundles.
        rewardedAd.setRevenueListener(ad -> {
            if (revenueListener != null) {
                revenueListener.onImpression(revenueBundle(ad));
            }
        });
    }

    public boolean isReady() {
        // False before loadConfig has made an ad.
        return rewardedAd != null && rewardedAd.isReady();
    }

    public void reload() {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    public void show() {
        // When no ad is ready, nothing is shown and no listener event follows.
        if (isReady()) {
            rewardedAd.showAd();
        }
    }

    /**
     * A paid MAX impression as the analytics bundle: platform, network, format, unit, value and
     * currency.
     */
    public static Bundle revenueBundle(MaxAd ad) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "appLovin");
        bundle.putString("ad_source", ad.getNetworkName());
        bundle.putString("ad_format", ad.getFormat().getDisplayName());
        bundle.putString("ad_unit_name", ad.getAdUnitId());
        bundle.putDouble("value", ad.getRevenue());
        // The currency is always "USD", whatever the ad reports.
        bundle.putString("currency", "USD");
        return bundle;
    }

    /**
     * MAX events as Listener events; a load or display failure is onAdFailed.
     */
    private class RewardedListener implements MaxRewardedAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Every event checks adListener for null, so events are dropped while no listener is
            // set.
            if (adListener != null) {
                adListener.onAdReady();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            if (adListener != null) {
                adListener.onAdStart();
            }
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            // MAX's displayed event maps to onAdStart and its video-started event to onAdResumed.
            if (adListener != null) {
                adListener.onAdResumed();
            }
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            if (adListener != null) {
                adListener.onAdRewarded();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            if (adListener != null) {
                adListener.onAdClose();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            failed();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            failed();
        }

        private void failed() {
            if (adListener != null) {
                // The flag is isReady() read at the moment the failure arrives.
                adListener.onAdFailed(isReady());
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
        }
    }
}

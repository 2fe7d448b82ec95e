/*
 * load reads the config through AdConfigBuilder and takes the unit from its ad_virtual_id. When
 * the switch is on, it creates and loads a MAX interstitial whose load events call report. show
 * either displays the loaded ad and keeps done until the ad hides or fails to display, or runs
 * done straight away.
 */
package com.adsdk.core.openad;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.json.JSONObject;

import app.ads.sdk.AdConfig;
import app.ads.sdk.AdConfigCallback;
import app.ads.sdk.AdSdk;
import app.ads.sdk.config.ConfigStore;

/**
 * The opening ad, switched by config 772 "open_ad_config". Its config reaches the listener once
 * the ad has loaded or failed, or at once when the switch is off.
 */
public class OpenAdManager {
    private static OpenAdManager instance;
    /**
     * Read at each report. With the switch off, load reports synchronously, so the listener must
     * be set before load.
     */
    public AdConfigCallback listener;
    private AdConfig config;
    private MaxInterstitialAd interstitial;
    private Runnable done;

    public static synchronized OpenAdManager get() {
        if (instance == null) {
            instance = new OpenAdManager();
        }
        return instance;
    }

    public void load() {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        JSONObject json = builder.read(ConfigStore.getInstance(AdSdk.appContext).getConfig(772, "open_ad_config", 0));
        // A missing or malformed config gives virtual id 0.
        int virtualId = json == null ? 0 : json.optInt("ad_virtual_id");
        config = builder.build();
        if (!config.adSwitch) {
            report();
            return;
        }
        // Each load with the switch on creates a new interstitial and replaces the reference to
        // the previous one.
        interstitial = new MaxInterstitialAd(String.valueOf(virtualId), AdSdk.appContext);
        interstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                report();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                report();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                finish();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                finish();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }
        });
        interstitial.loadAd();
    }

    private void report() {
        if (listener != null) {
            listener.onConfig(config);
        }
    }

    /**
     * Shows the ad when it has loaded and runs done once it is closed; runs done at once
     * otherwise.
     */
    public void show(Runnable done) {
        if (interstitial != null && interstitial.isReady()) {
            this.done = done;
            interstitial.showAd();
        } else {
            // When the switch is off, no interstitial exists, so AdController.startFlow's Unity
            // notice still runs here at once.
            done.run();
        }
    }

    private void finish() {
        Runnable pendingDone = done;
        // done is cleared before it runs, so a later hidden or display-failed event finds nothing
        // to run.
        done = null;
        if (pendingDone != null) {
            pendingDone.run();
        }
    }
}

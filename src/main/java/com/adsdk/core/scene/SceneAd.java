/*
 * Wraps one interstitial ad per scene type. refresh reads the switch and settings from config 772
 * into config, and onConfigChanged reruns it whenever the store reports a change. load stops when
 * the switch is off or an ad is already waiting. Otherwise it saves sceneId under a key per
 * sceneType so that restoreState can take it back on a later run, builds the interstitial on first
 * use with sceneId as its unit, and starts a load. show plays the ad only when isReady, and each
 * revenue event reaches revenueListener as a bundle.
 */
package com.adsdk.core.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.adsdk.core.reward.AdManager;

import app.ads.sdk.AdConfig;
import app.ads.sdk.AdConfigCallback;
import app.ads.sdk.AdRevenueCallback;
import app.ads.sdk.config.ConfigStore;

/**
 * A full-screen ad shown between scenes, switched by config 772 "ad_config". Its unit is sceneId.
 */
public class SceneAd implements ConfigStore.ConfigChangeListener {
    public boolean initialized;
    public int sceneType;
    public Context context;
    public int sceneId;
    public AdConfigCallback configListener;
    public AdRevenueCallback revenueListener;
    /**
     * Built from a builder that has read nothing, so start and load have a config to see before
     * the first refresh.
     */
    private AdConfig config = new AdConfig.AdConfigBuilder().build();
    private MaxInterstitialAd interstitial;

    public SceneAd() {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("scene_ad", Context.MODE_PRIVATE);
    }

    /**
     * Takes the sceneId the last run saved, if any.
     */
    public void restoreState() {
        // When nothing was saved for this sceneType, the sceneId set before the call stays as it
        // is.
        sceneId = prefs().getInt("scene_id_" + sceneType, sceneId);
    }

    /**
     * Reads the config again; a malformed one turns the switch off.
     */
    public void refresh() {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.read(ConfigStore.getInstance(context).getConfig(772, "ad_config", 0));
        config = builder.build();
    }

    @Override
    public void onConfigChanged(int configId, String configKey, boolean forceFetch) {
        refresh();
    }

    public void start() {
        if (configListener != null) {
            configListener.onConfig(config);
        }
    }

    public void load() {
        if (!config.adSwitch || isReady()) {
            return;
        }
        // The key carries the scene type, so type 3 writes scene_id_3, the same key restoreState
        // reads.
        prefs().edit().putInt("scene_id_" + sceneType, sceneId).apply();
        if (interstitial == null) {
            interstitial = new MaxInterstitialAd(String.valueOf(sceneId), context);
            interstitial.setRevenueListener(ad -> {
                if (revenueListener != null) {
                    revenueListener.onImpression(AdManager.revenueBundle(ad));
                }
            });
        }
        interstitial.loadAd();
    }

    public boolean isReady() {
        return interstitial != null && interstitial.isReady();
    }

    public void show() {
        if (isReady()) {
            interstitial.showAd();
        }
    }
}

/*
 * Shows one banner ad inside a host view group, loading it through the ad module system and three
 * mediation SDKs: AppLovin MAX, MoPub and IronSource. A lazily created singleton reads its switch,
 * refresh values and virtual id from the config store, and re-reads them whenever that config
 * changes. It then creates an ad module whose request configurator builds a network waterfall and
 * hands each request to a new BannerLoader. BannerLoader creates or reuses the SDK banner on the
 * main thread and reports the outcome through the shared eventCallback. Callers use loadAd to
 * start a load and attachAd to place a ready ad; pendingShow, adAttached and the static
 * pendingCallback carry state between these calls and the module's load callbacks.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fungame.advertisingsdk.R;
import com.fungame.advertisingsdk.adsdk.view.CombinationAdLayout;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubView;

import app.ads.sdk.AdConfig;
import app.ads.sdk.AdConfigCallback;
import app.ads.sdk.AdResultCallback;
import app.ads.sdk.AdRevenueCallback;
import app.ads.sdk.AdSdk;
import app.ads.sdk.config.ConfigStore;
import app.ads.sdk.module.AdModule;
import app.ads.sdk.module.AdModuleManager;
import app.ads.sdk.module.strategy.AdFillStrategy;
import app.ads.sdk.module.strategy.NetworkAdFactory;
import app.ads.sdk.module.setup.AdModuleInitializer;
import app.ads.sdk.module.setup.AdRequestConfigurator;
import app.ads.sdk.module.listener.AdLoadListener;
import app.ads.sdk.module.listener.AdLoadSettings;
import app.ads.sdk.module.request.AdRequest;
import app.ads.sdk.module.ad.BannerAdData;
import app.ads.sdk.module.ad.LoadedAd;
import app.ads.sdk.util.AssetTextReader;
import app.core.lib.ad.load.AdEventHandler;
import app.core.lib.ad.load.AdWaterfall;
import app.core.lib.ad.event.data.AdEventPayload;
import app.core.lib.util.ActivityTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the close buttons of both the root layout and the combination
 * layout.
 */
public class BannerAdManager implements View.OnClickListener {
    /**
     * Created by getInstance and shared by all callers in the process.
     */
    public static BannerAdManager instance;
    /**
     * Set only at the end of the constructor, after config and module setup; until then showAd and
     * loadAd report failure and attachAd returns at once.
     */
    public static boolean sdkInitialized;

    /**
     * Static, so the last listener passed to loadAd is kept across calls. showAd, attachAd and the
     * module load listener all report to it.
     */
    public static AdResultCallback pendingCallback;
    /**
     * True only when ad_config has ad_switch == 1. A failed parse sets it to false, which stops
     * loads here and disables requests through the configurator.
     */
    public boolean adSwitchOn;

    /**
     * Copied from config and only forwarded to the config listener in reportConfig.
     */
    public int refreshSplit;
    public int finishShow;

    /**
     * Key for every AdModuleManager call. It comes from ad_virtual_id and is then overridden by
     * bannerId.txt in the constructor. Later config changes set it back to the config value.
     * requestAd does nothing while it is zero or negative.
     */
    public int virtualId;
    /**
     * Set by showAd so that the next onLoaded displays the new ad instead of only reporting it;
     * cleared once the ad is shown or attached.
     */
    public boolean pendingShow;
    /**
     * True after ad_config could not be parsed, which keeps reportConfig silent.
     */
    public boolean configFailed;

    public FrameLayout rootView;
    public FrameLayout adContainer;
    public ImageView closeButton;
    public CombinationAdLayout combinationLayout;
    /**
     * The MAX and MoPub views are created once and reused on later loads, while the IronSource
     * banner is destroyed and recreated on each load.
     */
    public MaxAdView maxAdView;
    public MoPubView moPubAdView;
    public IronSourceBannerLayout ironSourceBanner;
    public AdModule adModule;
    /**
     * Makes IronSource.init run only once, on the first load that picks network type 37.
     */
    public boolean ironSourceReady;
    public Context context;
    /**
     * Applied to the root view whenever an ad is placed; starts as VISIBLE.
     */
    public int visibility;
    /**
     * True once attachAd has added the root view to a parent. loadAd then goes through showAd, and
     * closing the ad clears it.
     */
    public boolean adAttached;

    /**
     * Remembered by attachAd so that a later load can show into the same parent, or rebuild the
     * layout there.
     */
    public ViewGroup parentView;
    public ViewGroup.LayoutParams parentParams;
    public LoadedAd currentAd;
    public AdConfigCallback configListener;
    public AdRevenueCallback revenueCallback;
    public ConfigStore.ConfigChangeListener configChangeListener;
    /**
     * Set by the most recent BannerLoader.load. The notify helpers report SDK results here, so a
     * late result from an older load reaches the newest callback.
     */
    public AdEventHandler.AdEventCallback eventCallback;
    public Handler mainHandler;

    /**
     * The steps run in order for a reason: config must be loaded and virtualId set before
     * requestAd, which skips module creation for a non-positive id. Throws IllegalStateException
     * if AdSdk is not initialized.
     */
    public BannerAdManager(Context context) {
        this.visibility = View.VISIBLE;
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.context = context;
        if (!AdSdk.initialized) {
            throw new IllegalStateException("advertising sdk has not init");
        }
        this.configChangeListener = new ConfigChangeHandler(this);
        // Whenever config 772 under "ad_config" changes, loadConfig runs again through
        // ConfigChangeHandler.
        ConfigStore.getInstance(context).addListener(772, "ad_config", configChangeListener);
        this.loadConfig();
        // When the asset file exists, its text replaces the configured virtual id. Non-numeric
        // text makes Integer.valueOf throw NumberFormatException out of the constructor.
        String bid = AssetTextReader.readText("bannerId.txt");
        if (bid != null) {
            this.virtualId = Integer.valueOf(bid);
        }
        this.requestAd();
        sdkInitialized = true;
    }

    /**
     * Reports failure code 21 to the current load's callback; it does nothing if no load has
     * started.
     */
    public static void notifyFailed(BannerAdManager manager) {
        if (manager.eventCallback != null) {
            manager.eventCallback.onFailed(21);
        }
    }

    /**
     * Wraps the SDK's loaded object (a view or BannerAdData) in a one-element list keyed by ad
     * unit id, which is the payload form the event callback takes.
     */
    public static void notifyLoaded(BannerAdManager manager, String adUnitId, Object data) {
        AdEventPayload payload = new AdEventPayload();
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(data);
        payload.set(adUnitId, list);
        if (manager.eventCallback != null) {
            manager.eventCallback.onLoaded(payload);
        }
    }

    /**
     * Forwards a click to the ad currently shown for virtualId, but only if findAd matches it.
     */
    public static void notifyClicked(BannerAdManager manager, String adUnitId) {
        LoadedAd ad = manager.findAd(adUnitId);
        if (ad != null) {
            ad.onClicked();
        }
    }

    /**
     * Forwards a dismiss to the ad currently shown for virtualId, if findAd matches it.
     */
    public static void notifyDismissed(BannerAdManager manager, String adUnitId) {
        LoadedAd ad = manager.findAd(adUnitId);
        if (ad != null) {
            ad.onClosed();
        }
    }

    /**
     * Types 17, 37 and 36 get no close button.
     */
    public final void updateCloseVisibility(int adType) {
        // closeButton is assigned only in attachAd, so this must run after the root layout has
        // been inflated.
        if (adType == 17 || adType == 37 || adType == 36) {
            this.closeButton.setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    // Ad types: 98 holds a MaxAdView, 50 a MoPubView, 150 IronSource banner data
    public final LoadedAd findAd(String adUnitId) {
        // Only the ad currently shown for virtualId is checked. For MAX and MoPub any non-null
        // view matches whatever adUnitId is given. IronSource data must also carry the same unit
        // id. Any other type returns null.
        LoadedAd ad = AdModuleManager.getInstance().getShownAd(virtualId);
        if (ad == null) {
            return null;
        }
        if (ad.adType == 98) {
            MaxAdView adView = (MaxAdView) ad.getAdObject();
            if (adView != null) {
                return ad;
            }
        } else if (ad.adType == 50) {
            MoPubView adView = (MoPubView) ad.getAdObject();
            if (adView != null) {
                return ad;
            }
        } else if (ad.adType == 150) {
            BannerAdData adData = (BannerAdData) ad.getAdObject();
            if (adData != null && adUnitId.equals(adData.adUnitId)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Sends the current refreshSplit, finishShow and switch values as an AdConfig. It is skipped
     * when there is no listener or the last parse failed.
     */
    public final void reportConfig() {
        if (configListener == null) {
            return;
        }
        if (configFailed) {
            return;
        }

        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.refreshSplit = this.refreshSplit;
        builder.finishShow = this.finishShow;
        builder.adSwitch = this.adSwitchOn;

        configListener.onConfig(builder.build());
    }

    /**
     * Double-checked creation under the class lock. It uses AdSdk.appContext, so AdSdk must be
     * initialized before the first call.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager(AdSdk.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Calls onShown for the listed types, chosen by currentAd's type; any other type is not
     * reported. Both callers pass currentAd itself.
     */
    public final void prepareAd(LoadedAd ad) {
        if (currentAd.adType == 17 || currentAd.adType == 37 || currentAd.adType == 36 || currentAd.adType == 34) {
            ad.onShown();
        } else if (currentAd.adType == 50) {
            ad.onShown();
        } else if (currentAd.adType == 18) {
            ad.onShown();
        } else if (currentAd.adType == 98) {
            ad.onShown();
        } else if (currentAd.adType == 150) {
            ad.onShown();
        }
    }

    /**
     * Checks run in order. If not initialized, failure is reported. With no remembered parent it
     * falls back to loadAd with the pending callback. With the switch off it does nothing.
     * Otherwise it starts a new load and sets pendingShow so that onLoaded displays the result.
     */
    public void showAd() {
        if (!sdkInitialized) {
            if (pendingCallback != null) {
                pendingCallback.onFailed();
            }
            return;
        }
        if (parentView == null || parentParams == null) {
            if (pendingCallback != null) {
                loadAd(pendingCallback);
            }
            return;
        }
        if (!adSwitchOn) {
            return;
        }

        LoadedAd ad = AdModuleManager.getInstance().getReadyAd(virtualId);
        if (ad != null) {
            // Any ad already ready is flagged as used before the new load starts.
            ad.used = true;
        }
        // The module may be missing if virtualId was not positive earlier, or after a release, so
        // it is created again before loading.
        if (AdModuleManager.getInstance().getModule(virtualId) == null) {
            this.requestAd();
        }

        AdModuleManager.getInstance().loadAd(this.virtualId);
        this.pendingShow = true;
    }

    /**
     * The listener is stored before any check, so it still receives later module events even when
     * this call fails. Once an ad is attached, a load request becomes a refresh through showAd.
     */
    public void loadAd(AdResultCallback listener) {
        pendingCallback = listener;
        if (!sdkInitialized) {
            listener.onFailed();
            return;
        }
        if (adAttached) {
            showAd();
            return;
        }

        if (!adSwitchOn) {
            return;
        }
        if (AdModuleManager.getInstance().getModule(virtualId) == null) {
            this.requestAd();
        }

        AdModuleManager.getInstance().loadAd(this.virtualId);
    }

    /**
     * Records the parent first so that later loads can reuse it. Any earlier root view is emptied
     * and dropped, so this manager adds at most one fresh root view per attach. With no ready ad
     * it starts a load and returns.
     */
    public void attachAd(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (!sdkInitialized) {
            return;
        }
        parentView = parent;
        parentParams = params;
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
            rootView = null;
        }
        LoadedAd ad = AdModuleManager.getInstance().getReadyAd(virtualId);
        if (ad == null) {
            this.loadAd(pendingCallback);
            return;
        }
        currentAd = ad;
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.adsdk_ad_root_layout, null);
        adContainer = rootView.findViewById(R.id.ad_root_container);
        closeButton = rootView.findViewById(R.id.ad_close);
        closeButton.setOnClickListener(this);

        // Kept hidden while content is bound, then given the stored visibility just before it
        // joins the parent.
        rootView.setVisibility(View.GONE);
        // An IronSource ad uses the manager's banner layout directly. Other types are bound
        // through the combination layout, which is inflated once and whose own close button also
        // routes to onClick.
        if (ad.adType == 150) {
            if (ironSourceBanner != null) {
                adContainer.addView(ironSourceBanner);
            }
        } else {
            if (combinationLayout == null) {
                combinationLayout = (CombinationAdLayout) LayoutInflater.from(context).inflate(R.layout.adsdk_banner_ad_style1_layout, null);
                combinationLayout.findViewById(R.id.ad_close).setOnClickListener(this);
            }
            combinationLayout.bindAd(currentAd, null, adContainer, R.id.ad_container);
        }
        updateCloseVisibility(currentAd.adType);
        rootView.setVisibility(visibility);
        parent.addView(rootView, params);
        prepareAd(currentAd);
        adAttached = true;
    }

    /**
     * Reads the first object of the ad_config JSON array. Any exception, such as missing config,
     * bad JSON or an empty array, turns the switch off and marks the config failed. For example,
     * [{"ad_switch":1,"ad_virtual_id":5}] gives adSwitchOn true and virtualId 5, while
     * refreshSplit and finishShow fall back to optInt's default of 0.
     */
    public final void loadConfig() {
        try {
            ConfigStore store = ConfigStore.getInstance(this.context);
            String adCfgString = store.getConfig(772, "ad_config", 0);
            JSONArray array = new JSONArray(adCfgString);
            JSONObject config = array.getJSONObject(0);
            this.adSwitchOn = config.optInt("ad_switch") == 1;
            this.refreshSplit = config.optInt("ad_refresh_split");
            this.finishShow = config.optInt("ad_finish_show");
            this.virtualId = config.optInt("ad_virtual_id");

            configFailed = false;
            this.reportConfig();
        } catch (Exception e) {
            adSwitchOn = false;
            configFailed = true;
        }
    }

    /**
     * Does nothing while virtualId is zero or negative, so with no usable config and no
     * bannerId.txt no module exists and loads only reach AdModuleManager with that id.
     */
    public final void requestAd() {
        if (virtualId <= 0) {
            return;
        }

        AdLoadListener loadListener = new AdLoadListener() {

            @Override
            public void onLoaded(int adType, LoadedAd ad, boolean manual, AdRequest request) {
                // A plain load only reports onLoaded to the listener; when a show is pending, the
                // ad is displayed instead.
                if (pendingCallback != null && !BannerAdManager.this.pendingShow) {
                    pendingCallback.onLoaded();
                }

                // The in-place refresh path needs combinationLayout and rootView. attachAd sets
                // both, and closing the ad clears them.
                if (BannerAdManager.this.pendingShow && combinationLayout != null && rootView != null) {
                    currentAd = ad;
                    if (currentAd.adType == 150) {
                        if (ironSourceBanner != null) {
                            rootView.setVisibility(View.VISIBLE);
                            BannerAdManager.this.adContainer.addView(ironSourceBanner);
                        }
                    } else {
                        // An IronSource try may have hidden the root view before this ad filled.
                        rootView.setVisibility(visibility);
                        combinationLayout.bindAd(currentAd, null, BannerAdManager.this.adContainer, R.id.ad_container);
                    }
                    updateCloseVisibility(currentAd.adType);
                    pendingShow = false;
                    // Tells the module the new ad is now on screen.
                    AdModuleManager.getInstance().onAdShown(BannerAdManager.this.virtualId);

                    prepareAd(currentAd);
                } else {
                    // After a close, rootView is null, so a pending show rebuilds the whole layout
                    // through attachAd in the remembered parent.
                    if (BannerAdManager.this.pendingShow && BannerAdManager.this.parentView != null && BannerAdManager.this.parentParams != null) {
                        attachAd(BannerAdManager.this.parentView, BannerAdManager.this.parentParams);
                        pendingShow = false;
                    }
                }
            }

            @Override
            public void onFailed(int adType, String error, AdRequest request) {
                if (pendingCallback != null) {
                    pendingCallback.onFailed();
                }
            }

            @Override
            public void onClicked(AdRequest request, LoadedAd ad) {
                if (pendingCallback != null) {
                    pendingCallback.onClicked();
                }
            }

            @Override
            public void onRefresh(AdRequest request, LoadedAd ad) {
                // A refresh from the module goes through showAd, which starts another load with
                // pendingShow set.
                showAd();
            }
        };
        adModule = AdModuleManager.getInstance().createModule(3001, this.virtualId, new AdModuleInitializer() {
            @Override
            public void onCreate(AdModule adModule) {
                adModule.addListener(new AdLoadSettings());
                adModule.addListener(loadListener);
                adModule.setRequestConfigurator(new AdRequestConfigurator() {
                    @Override
                    public void configure(AdRequest request) {
                        // Read each time a request is configured, so turning the switch off in
                        // config disables later requests.
                        request.enabled = adSwitchOn;
                        request.allowRefresh = true;
                        request.allowCache = true;
                        // Each request gets its own BannerLoader, which performs the actual SDK
                        // load.
                        request.eventHandler = new BannerLoader();

                        AdWaterfall.AdWaterfallBuilder builder = new AdWaterfall.AdWaterfallBuilder();

                        ArrayList<AdWaterfall.AdNetworkEntry> entrys = new ArrayList<AdWaterfall.AdNetworkEntry>();

                        // Entries are added in a fixed order, and the presence of each named asset
                        // file drops its pair of entries. With none of the files present, the list
                        // holds (2,3), (11,3), then whatever addNetworkEntries supplies, then
                        // (8,1), (8,5), (2,1), (2,5).
                        if (!AssetTextReader.exists("/nofbnative.txt")) {
                            entrys.add(new AdWaterfall.AdNetworkEntry(2, 3));
                            entrys.add(new AdWaterfall.AdNetworkEntry(11, 3));
                        }
                        ActivityTracker.addNetworkEntries(entrys);

                        if (!AssetTextReader.exists("noadmobbanner.txt")) {
                            entrys.add(new AdWaterfall.AdNetworkEntry(8, 1));
                            entrys.add(new AdWaterfall.AdNetworkEntry(8, 5));
                        }
                        if (!AssetTextReader.exists("/nofbbanner.txt")) {
                            entrys.add(new AdWaterfall.AdNetworkEntry(2, 1));
                            entrys.add(new AdWaterfall.AdNetworkEntry(2, 5));
                        }

                        for (AdWaterfall.AdNetworkEntry entry : entrys) {
                            builder.add(entry);
                        }
                        request.waterfall = new AdWaterfall(builder);
                    }
                });

                adModule.fillStrategy = new AdFillStrategy(new NetworkAdFactory());
            }

            @Override
            public void onUpdate(AdModule adModule) {
                // An existing module only has its enabled flag refreshed from adSwitchOn; the
                // waterfall and loader set in onCreate are not rebuilt here.
                adModule.setRequestConfigurator(new AdRequestConfigurator() {
                    @Override
                    public void configure(AdRequest request) {
                        request.enabled = adSwitchOn;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tears down the shown ad: it closes the ad, removes and drops the root view, and discards
        // combinationLayout so the next attach inflates a fresh one. It clears adAttached so
        // loadAd does a plain load again, and releases the module entry for virtualId. The MAX,
        // MoPub and IronSource views are kept.
        if (v.getId() == R.id.ad_close) {
            if (currentAd != null) {
                currentAd.onClosed();
            }
            currentAd = null;
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
            rootView = null;
            combinationLayout = null;
            adAttached = false;
            AdModuleManager.getInstance().registry.release(virtualId);
            if (pendingCallback != null) {
                pendingCallback.onAdClosed();
            }
        }
    }

    /**
     * One loader per ad request; it picks the SDK from getNetworkType and reports the result
     * through the manager's notify helpers.
     */
    public class BannerLoader extends AdEventHandler {
        @Override
        public void load(AdEventCallback cb) {
            // Stored on the manager because the SDK listeners only reach the manager; they report
            // this load's outcome through it.
            eventCallback = cb;
            // SDK views are created and loaded on the main thread, so the work is posted there
            // instead of running on the caller's thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Network types: 50 AppLovin MAX, 39 MoPub, 37 IronSource
                    int networkType = BannerLoader.this.getNetworkType();
                    if (networkType == 50) {
                        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
                        // Verbose AppLovin logging is on unless this is a release build.
                        sdk.getSettings().setVerboseLogging(!AssetTextReader.releaseBuild);
                        if (BannerLoader.this.outer().maxAdView == null) {
                            BannerLoader.this.createMaxAdView();
                        }
                        // createMaxAdView leaves the view null when no activity is tracked, and in
                        // that case the load fails.
                        if (BannerLoader.this.outer().maxAdView != null) {
                            BannerLoader.this.outer().maxAdView.loadAd();
                        } else {
                            BannerAdManager.notifyFailed(BannerAdManager.this);
                        }
                    } else if (networkType == 39) {
                        if (BannerLoader.this.outer().moPubAdView == null) {
                            BannerLoader.this.createMoPubView();
                        }
                        if (BannerAdManager.this.moPubAdView != null) {
                            BannerAdManager.this.moPubAdView.loadAd();
                        } else {
                            BannerAdManager.notifyFailed(BannerAdManager.this);
                        }
                    } else if (networkType == 37) {
                        // getIdentifier returns 0 when no string resource named ironsource_app_id
                        // exists, so the load fails without calling IronSource.
                        int appIdKey = BannerAdManager.this.context.getResources().getIdentifier("ironsource_app_id", "string", BannerAdManager.this.context.getApplicationContext().getPackageName());
                        if (appIdKey == 0) {
                            BannerAdManager.notifyFailed(BannerAdManager.this);
                            return;
                        }
                        if (!BannerLoader.this.outer().ironSourceReady) {
                            BannerLoader.this.initIronSource(appIdKey);
                        }

                        // A live banner from an earlier load is destroyed first. The root view is
                        // hidden because it may be showing that banner; onLoaded makes it visible
                        // again.
                        if (BannerAdManager.this.ironSourceBanner != null && !BannerAdManager.this.ironSourceBanner.isDestroyed()) {
                            if (rootView != null) {
                                rootView.setVisibility(View.GONE);
                            }
                            IronSource.destroyBanner(BannerAdManager.this.ironSourceBanner);
                        }
                        // A new banner is created on each load, tied to the currently tracked
                        // activity.
                        BannerAdManager.this.ironSourceBanner = IronSource.createBanner(ActivityTracker.getCurrentActivity(), ISBannerSize.BANNER);
                        if (BannerAdManager.this.ironSourceBanner == null) {
                            BannerAdManager.notifyFailed(BannerAdManager.this);
                            return;
                        }
                        BannerAdManager.this.ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                BannerAdData data = new BannerAdData();
                                // BannerAdData carries the unit id so that findAd can match
                                // IronSource ads by it.
                                data.adUnitId = BannerLoader.this.getAdUnitId();
                                BannerAdManager.notifyLoaded(BannerAdManager.this, BannerLoader.this.getAdUnitId(), data);
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                BannerAdManager.notifyFailed(BannerAdManager.this);
                            }

                            @Override
                            public void onBannerAdClicked() {
                                BannerAdManager.notifyClicked(BannerAdManager.this, BannerLoader.this.getAdUnitId());
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                                BannerAdManager.notifyDismissed(BannerAdManager.this, BannerLoader.this.getAdUnitId());
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                            }
                        });
                        IronSource.loadBanner(BannerAdManager.this.ironSourceBanner);
                    } else {
                        // Any other network type fails at once with code 21.
                        cb.onFailed(21);
                    }
                }
            });
        }

        @Override
        public long getTimeoutMillis() {
            // Each load attempt gets 15000 ms, that is 15 seconds.
            return 15000;
        }

        private void createMaxAdView() {
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity != null) {
                // A MaxAdView needs an Activity, so none is created without one.
                BannerLoader.this.outer().maxAdView = new MaxAdView(getAdUnitId(), activity);
                BannerLoader.this.outer().maxAdView.setListener(new MaxAdViewListener(this));
                BannerLoader.this.outer().maxAdView.setRevenueListener(new MaxRevenueHandler(this));
                // Full width and 50 dp tall. For example, at density 2.0 this is 100 px.
                int heightPx = AppLovinSdkUtils.dpToPx(BannerLoader.this.outer().context, 50);
                BannerLoader.this.outer().maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
            }
        }

        private void createMoPubView() {
            // MoPub is initialized at most once, using the ad unit id for its configuration.
            // Logging is at DEBUG level when the AdSdk debug flag is set, and INFO otherwise.
            if (!MoPub.isSdkInitialized()) {
                SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(getAdUnitId());
                if (AdSdk.AdSdkConfig.debugLog) {
                    configBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                } else {
                    configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
                }
                MoPub.initializeSdk(outer().context, configBuilder.build(), null);
            }
            BannerLoader.this.outer().moPubAdView = new MoPubView(outer().context);
            BannerLoader.this.outer().moPubAdView.setAdUnitId(getAdUnitId());
            BannerLoader.this.outer().moPubAdView.setBannerAdListener(new MoPubBannerListener(this));
        }

        private void initIronSource(int appIdKey) {
            Activity activity = ActivityTracker.getCurrentActivity();
            // The app key is read from the string resource found in load; init is tied to the
            // current activity.
            IronSource.init(activity, outer().context.getString(appIdKey), IronSource.AD_UNIT.BANNER);
            outer().ironSourceReady = true;
        }

        /**
         * Gives the listener classes access to the manager that owns this loader.
         */
        final BannerAdManager outer() {
            return BannerAdManager.this;
        }
    }
}

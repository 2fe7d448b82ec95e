/*
 * load asks the configurator to fill a fresh AdRequest, then tryEntry walks its waterfall one
 * entry at a time. Each Attempt sets the handler's network type and unit id, arms a timeout on the
 * main-looper handler and takes only the first answer. A failure or timeout moves on to the next
 * index. A fill ends the request, builds a LoadedAd through fillStrategy, stores it as readyAd and
 * tells the listeners. onShown and onClosed arm and cancel the refresh timer, and destroy drops
 * every timer and listener.
 */
package app.ads.sdk.module;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.module.ad.LoadedAd;
import app.ads.sdk.module.listener.AdLoadListener;
import app.ads.sdk.module.registry.AdModuleRegistry;
import app.ads.sdk.module.request.AdRequest;
import app.ads.sdk.module.setup.AdRequestConfigurator;
import app.ads.sdk.module.strategy.AdFillStrategy;
import app.core.lib.ad.event.data.AdEventPayload;
import app.core.lib.ad.load.AdEventHandler;
import app.core.lib.ad.load.AdWaterfall;

/**
 * One ad placement, by virtual id. A load walks the request's waterfall until a network fills it.
 */
public class AdModule {
    // A shown ad that allows refresh asks its listeners for a new one after this long.
    static final long REFRESH_MILLIS = 30000;

    public final Info info;
    public final AdModuleRegistry registry;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Requests in flight; a load while one runs is dropped.
    public final List<AdRequest> pending = new ArrayList<AdRequest>();
    public final List<AdLoadListener> listeners = new ArrayList<AdLoadListener>();
    /**
     * Must be set before any load fills, because onLoaded calls it without a null check.
     */
    public AdFillStrategy fillStrategy;
    /**
     * The latest filled ad. Each new fill replaces it, and showing it does not clear it.
     */
    public LoadedAd readyAd;
    /**
     * Set by onShown. Cleared only when the same ad is closed.
     */
    public LoadedAd shownAd;
    /**
     * Running sum over every reportRevenue call. destroy does not reset it.
     */
    public double revenue;
    private AdRequestConfigurator configurator;

    public static class Info {
        public final int type;
        public final int virtualId;

        public Info(int type, int virtualId) {
            this.type = type;
            this.virtualId = virtualId;
        }
    }

    public AdModule(Info info, AdModuleRegistry registry) {
        this.info = info;
        this.registry = registry;
    }

    public void addListener(AdLoadListener listener) {
        listeners.add(listener);
    }

    public void setRequestConfigurator(AdRequestConfigurator configurator) {
        this.configurator = configurator;
    }

    public void load() {
        // The extra load is dropped silently, and no listener hears of it.
        if (!pending.isEmpty()) {
            return;
        }
        AdRequest request = new AdRequest();
        if (configurator != null) {
            configurator.configure(request);
        }
        // A disabled or incomplete request fails at once with ad type 0. It never enters pending,
        // so the next load can run.
        if (!request.enabled || request.waterfall == null || request.eventHandler == null) {
            for (AdLoadListener listener : new ArrayList<AdLoadListener>(listeners)) {
                listener.onFailed(0, "disabled", request);
            }
            return;
        }
        pending.add(request);
        tryEntry(request, 0);
    }

    private void tryEntry(AdRequest request, int index) {
        List<AdWaterfall.AdNetworkEntry> entries = request.waterfall.entries;
        // Past the last entry: with entries for networks 50 and 39 that both fail, index reaches 2
        // and listeners get onFailed(39, "no fill"). An empty waterfall reports ad type 0.
        if (index >= entries.size()) {
            pending.remove(request);
            int adType = entries.isEmpty() ? 0 : entries.get(entries.size() - 1).networkType;
            for (AdLoadListener listener : new ArrayList<AdLoadListener>(listeners)) {
                listener.onFailed(adType, "no fill", request);
            }
            return;
        }
        // The handler is shared by every entry, so these fields are overwritten per entry. Attempt
        // copies networkType on construction so the type it reports stays its own.
        request.eventHandler.networkType = entries.get(index).networkType;
        request.eventHandler.adUnitId = String.valueOf(info.virtualId);
        Attempt attempt = new Attempt(request, index);
        // The timeout is posted before load, so an answer given inside load already finds it and
        // removes it.
        handler.postDelayed(attempt, request.eventHandler.getTimeoutMillis());
        request.eventHandler.load(attempt);
    }

    /**
     * One waterfall entry's load. The first answer counts; no answer in time counts as a failure.
     */
    private class Attempt implements AdEventHandler.AdEventCallback, Runnable {
        final AdRequest request;
        final int index;
        final int networkType;
        /**
         * Once set, later callbacks and the timeout for this entry are ignored.
         */
        boolean answered;

        Attempt(AdRequest request, int index) {
            this.request = request;
            this.index = index;
            this.networkType = request.eventHandler.networkType;
        }

        private boolean answer() {
            // Also refuses an answer once the request has left pending, for example after destroy
            // cleared it.
            if (answered || !pending.contains(request)) {
                return false;
            }
            answered = true;
            handler.removeCallbacks(this);
            return true;
        }

        @Override
        public void run() {
            // The timeout counts as a network failure with code -1 and moves the waterfall on.
            onFailed(-1);
        }

        @Override
        public void onFailed(int code) {
            if (answer()) {
                tryEntry(request, index + 1);
            }
        }

        @Override
        public void onLoaded(AdEventPayload payload) {
            if (!answer()) {
                return;
            }
            // The request is removed before listeners run, so a listener that calls load starts a
            // new request instead of being dropped.
            pending.remove(request);
            // One unit's answer: its list holds the network's object.
            Object adObject = null;
            // The loop keeps the first object of the last map entry it visits, and an empty list
            // gives null. With several units, the order of the HashMap decides which entry is
            // kept.
            for (List<Object> objects : payload.data.values()) {
                adObject = objects.isEmpty() ? null : objects.get(0);
            }
            LoadedAd ad = fillStrategy.fill(AdModule.this, request, networkType, adObject);
            // Replaces any earlier ready ad even if it was never shown.
            readyAd = ad;
            for (AdLoadListener listener : new ArrayList<AdLoadListener>(listeners)) {
                // Every fill reaches listeners with manual set to true.
                listener.onLoaded(ad.adType, ad, true, request);
            }
        }
    }

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // Reads shownAd when the timer fires, not when it was posted.
            LoadedAd ad = shownAd;
            if (ad != null) {
                for (AdLoadListener listener : new ArrayList<AdLoadListener>(listeners)) {
                    listener.onRefresh(ad.request, ad);
                }
            }
        }
    };

    public void onShown(LoadedAd ad) {
        shownAd = ad;
        // Removing the callback first keeps at most one refresh pending per module. Each show
        // restarts the 30-second wait.
        handler.removeCallbacks(refresh);
        if (ad.request.allowRefresh) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void onClosed(LoadedAd ad) {
        // Closing an older ad leaves the newer shown ad and its timer alone.
        if (shownAd == ad) {
            shownAd = null;
            handler.removeCallbacks(refresh);
        }
    }

    public void reportRevenue(LoadedAd ad, double value, String currency) {
        revenue += value;
        Log.i("AdModule", "virtualId=" + info.virtualId + " adType=" + ad.adType + " revenue " + value + " " + currency + ", total " + revenue);
    }

    public void destroy() {
        // A null token removes every posted callback, including timeouts and the refresh. Late
        // network answers are then ignored because pending is empty.
        handler.removeCallbacksAndMessages(null);
        pending.clear();
        listeners.clear();
        readyAd = null;
        shownAd = null;
    }
}

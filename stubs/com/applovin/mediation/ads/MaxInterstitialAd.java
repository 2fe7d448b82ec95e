// Stand-in for the AppLovin MAX interstitial: loads fill on the main looper unless fill is off; a show plays through at once.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    /** When false, interstitial loads fail with "No Fill". */
    public static boolean fill = true;

    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this(adUnitId, context, MaxAdFormat.INTERSTITIAL);
    }

    MaxInterstitialAd(String adUnitId, Context context, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Unlike the MAX SDK, which requests an ad over the network, this stub's result depends only
     * on the fill switch read at call time.
     */
    public void loadAd() {
        final boolean filled = filled();
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                MaxAdListener l = listener;
                if (!filled) {
                    if (l != null) {
                        l.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
                    }
                    return;
                }
                loadedAd = new MaxAd(adUnitId, format);
                if (l != null) {
                    l.onAdLoaded(loadedAd);
                }
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /**
     * Unlike MAX, which shows a full-screen ad until the user closes it, this stub reports
     * displayed, revenue and hidden in one posted task.
     */
    public void showAd() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener l = listener;
                if (ad == null) {
                    if (l != null) {
                        l.onAdDisplayFailed(new MaxAd(adUnitId, format), new MaxError(-23, "not ready"));
                    }
                    return;
                }
                if (l != null) {
                    l.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                if (l != null) {
                    onShown(l, ad);
                    l.onAdHidden(ad);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        loadedAd = null;
    }

    /** Whether a load started now is filled; each ad class has its own switch. */
    boolean filled() {
        return fill;
    }

    /** Runs between the revenue report and onAdHidden of a successful show. */
    void onShown(MaxAdListener l, MaxAd ad) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

// Stand-in for the AppLovin MAX banner view, a solid blue placeholder: every load is answered on the main looper, filled unless fill is off.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdView extends FrameLayout {

    /** When false, loads fail with "No Fill". */
    public static boolean fill = true;

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        // A placeholder creative: 320 x 50 dp at least, in MAX's own colour.
        setMinimumWidth(AppLovinSdkUtils.dpToPx(activity, 320));
        setMinimumHeight(AppLovinSdkUtils.dpToPx(activity, 50));
        setBackgroundColor(0xFF1E88E5);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAdViewAdListener l = listener;
                if (!filled) {
                    if (l != null) {
                        l.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
                    }
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
                if (l != null) {
                    l.onAdLoaded(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }
}

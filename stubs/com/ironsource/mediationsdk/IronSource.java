// Stand-in for the IronSource mediation SDK: logs init and lifecycle, answers banner loads on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.util.Arrays;

public class IronSource {

    private static final String TAG = "IronSource";

    /** When false, banner loads fail with "No Fill". */
    public static boolean fill = true;

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private IronSource() {
    }

    /**
     * Only logs here, whereas the real SDK starts initializing the listed ad units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(units));
    }

    /** Returns a new banner for the activity, or null without one. */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        if (activity == null) {
            return null;
        }
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        if (banner == null) {
            return;
        }
        // Unlike the real SDK, no network request is made; fill, read at call time, alone decides
        // the answer.
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerListener l = banner.getBannerListener();
                if (l == null || banner.isDestroyed()) {
                    return;
                }
                if (filled) {
                    l.onBannerAdLoaded();
                } else {
                    l.onBannerAdLoadFailed(new IronSourceError(606, "No Fill"));
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.markDestroyed();
        }
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }
}

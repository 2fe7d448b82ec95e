/*
 * A listener that only writes each module event to logcat and changes no state. AdManager adds one
 * to every rewarded module it creates.
 */
package app.ads.sdk.module.listener;

import android.util.Log;

import app.ads.sdk.module.ad.LoadedAd;
import app.ads.sdk.module.request.AdRequest;

/**
 * Logs each event of a module.
 */
public class AdLoadSettings implements AdLoadListener {
    private static final String TAG = "AdLoadSettings";

    @Override
    public void onLoaded(int adType, LoadedAd ad, boolean manual, AdRequest request) {
        // manual is always true for loads from AdModule.
        Log.d(TAG, "onLoaded adType=" + adType + " manual=" + manual);
    }

    @Override
    public void onFailed(int adType, String error, AdRequest request) {
        Log.d(TAG, "onFailed adType=" + adType + " " + error);
    }

    @Override
    public void onClicked(AdRequest request, LoadedAd ad) {
        Log.d(TAG, "onClicked adType=" + ad.adType);
    }

    @Override
    public void onRefresh(AdRequest request, LoadedAd ad) {
        Log.d(TAG, "onRefresh adType=" + ad.adType);
    }
}

// Stand-in for the AppLovin SDK entry point: one instance per process holding settings, provider and user id.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private String userIdentifier;
    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Unlike the real SDK, this stub only sets a flag and logs; nothing is initialized.
     */
    public static void initializeSdk(Context context) {
        getInstance(context).initialized = true;
        Log.i(TAG, "initializeSdk");
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
        Log.i(TAG, "setMediationProvider " + provider);
    }

    public void setUserIdentifier(String userId) {
        userIdentifier = userId;
        Log.i(TAG, "setUserIdentifier " + userId);
    }
}

// Stand-in for the MoPub SDK entry point: remembers initialization and reports it to the listener.
package com.mopub.common;

import android.content.Context;

public class MoPub {

    private static boolean initialized;
    private static SdkConfiguration configuration;

    private MoPub() {
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration config, SdkInitializationListener listener) {
        configuration = config;
        initialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}

package app.ads.sdk;

import android.content.Context;

import com.adsdk.core.scene.SceneAd;

import java.util.HashMap;

/**
 * The ad SDK's entry point. init must run before any manager is built.
 */
public class AdSdk {
    public static boolean initialized;
    public static Context appContext;
    // Scene ads by name, so each is created once per process.
    public static final HashMap<String, SceneAd> sceneAds = new HashMap<String, SceneAd>();

    public static class AdSdkConfig {
        public static boolean debugLog;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }
}

package app.core.lib.util;

import android.app.Activity;

import java.util.List;

import app.core.lib.ad.load.AdWaterfall;

/**
 * The current activity and whether it is started, fed by the app's lifecycle callbacks.
 */
public class ActivityTracker {
    public static Activity currentActivity;
    public static int startedCount;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean isInForeground(Activity activity) {
        return startedCount > 0 && activity == currentActivity;
    }

    /**
     * The networks that need an activity: MAX, MoPub and IronSource banners, only while one is
     * current.
     */
    public static void addNetworkEntries(List<AdWaterfall.AdNetworkEntry> entries) {
        if (currentActivity == null) {
            return;
        }
        entries.add(new AdWaterfall.AdNetworkEntry(50, 1));
        entries.add(new AdWaterfall.AdNetworkEntry(39, 1));
        entries.add(new AdWaterfall.AdNetworkEntry(37, 1));
    }
}

// Stand-in for the launcher feature SDK: keeps the process info, setup and switches it is given.
package vendor.feature.launcher;

import android.content.Context;

/**
 * Only stores its inputs; getInstance ignores its context and lazily makes one shared instance,
 * and no method reads the stored values back.
 */
public class LauncherSdk {

    private static String processName;
    private static String alias;
    private static Context appContext;
    private static Class<?>[] activities;
    private static String channelAlias;
    private static boolean initFlag;
    private static LauncherSdk instance;

    private boolean enabled;
    private boolean extraEnabled;

    private LauncherSdk() {
    }

    public static void setProcessInfo(String processName, String alias) {
        LauncherSdk.processName = processName;
        LauncherSdk.alias = alias;
    }

    public static void init(Context context, Class<?>[] activities, String channelAlias, boolean flag) {
        LauncherSdk.appContext = context.getApplicationContext();
        LauncherSdk.activities = activities;
        LauncherSdk.channelAlias = channelAlias;
        LauncherSdk.initFlag = flag;
    }

    public static synchronized LauncherSdk getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherSdk();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtraEnabled(boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
    }
}

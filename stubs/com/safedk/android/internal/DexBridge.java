// Stand-in for the SafeDK application hook: logs the application start it is told about.
package com.safedk.android.internal;

import android.app.Application;
import android.util.Log;

public class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
        Log.i("SafeDK", "appClassOnCreateBefore " + application.getClass().getName());
    }
}

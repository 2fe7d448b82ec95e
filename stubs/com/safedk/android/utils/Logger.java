// Stand-in for the SafeDK logger: writes debug lines to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.i("SafeDK", message);
    }
}

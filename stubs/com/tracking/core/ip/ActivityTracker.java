// Stand-in for the IP tracking SDK: keeps the last reported address in SharedPreferences "ip_tracker", key "ip".
package com.tracking.core.ip;

import android.content.Context;
import android.util.Log;

public class ActivityTracker {

    private ActivityTracker() {
    }

    public static void reportIp(String ip, Context context) {
        context.getSharedPreferences("ip_tracker", Context.MODE_PRIVATE).edit().putString("ip", ip).apply();
        Log.i("IpTracker", "reportIp " + ip);
    }
}

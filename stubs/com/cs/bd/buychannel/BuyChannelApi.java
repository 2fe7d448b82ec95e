// Stand-in for the buy-channel attribution SDK: reads the user's attribution from local preferences.
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The attribution lives in SharedPreferences "buy_channel":
 * "c" (String, first-user type: "organic" or the buy source),
 * "buyChannel" (String, utm source), "campaign" (String),
 * "d" (int, user type: 0 organic user, 1 buy user).
 * Until something is saved there the user is organic: "organic", "organic", "", 0.
 */
public class BuyChannelApi {

    public static final String PREFS = "buy_channel";

    private BuyChannelApi() {
    }

    public static void preInit(boolean flag, Application application) {
        Log.i("BuyChannelApi", "preInit " + flag);
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        BuyChannelBean bean = new BuyChannelBean();
        bean.c = prefs.getString("c", "organic");
        bean.buyChannel = prefs.getString("buyChannel", "organic");
        bean.campaign = prefs.getString("campaign", "");
        bean.d = prefs.getInt("d", 0);
        return bean;
    }
}

// Stand-in for the user identity SDK: a random id made once and kept in SharedPreferences "user_id", key "user_id".
package com.identity.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UserIdProvider {

    private UserIdProvider() {
    }

    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}

// Stand-in for the advertising id helper library: a random id made once and kept in SharedPreferences "ad_id", key "ad_id".
package f.f.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class b_2 {

    private b_2() {
    }

    public static synchronized String e(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_id", Context.MODE_PRIVATE);
        String id = prefs.getString("ad_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("ad_id", id).apply();
        }
        return id;
    }
}

// Stand-in for the device info helper library: app version, channel, country, device id, language and network type.
package f.b.a.g;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class a_2 {

    private a_2() {
    }

    /** App version name, "" if the package is not found. */
    public static String a(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Channel: the installer package name, "" when none. */
    @SuppressWarnings("deprecation")
    public static String b(Context context) {
        String installer;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            installer = null;
        }
        return installer == null ? "" : installer;
    }

    /** Country code of the default locale. */
    public static String c(Context context) {
        return Locale.getDefault().getCountry();
    }

    /** Device id: Settings.Secure.ANDROID_ID, "" if null. */
    public static String d(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Language code of the default locale. */
    public static String e(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /** Type name of the active network, e.g. "WIFI" or "MOBILE", or "NONE". */
    @SuppressWarnings("deprecation")
    public static String f(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "NONE";
        }
        try {
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return "NONE";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        } catch (SecurityException e) {
            return "NONE";
        }
    }
}

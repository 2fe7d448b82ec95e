package app.ads.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import app.ads.sdk.AdSdk;

/**
 * Reads small text files shipped in the app's assets, through AdSdk.appContext.
 */
public class AssetTextReader {
    public static boolean releaseBuild;

    public static void setDebug(boolean debug) {
        releaseBuild = !debug;
    }

    /**
     * The file's text, trimmed, or null when it is missing.
     */
    public static String readText(String name) {
        try (InputStream in = AdSdk.appContext.getAssets().open(name)) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next().trim() : "";
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String name) {
        return readText(name) != null;
    }
}

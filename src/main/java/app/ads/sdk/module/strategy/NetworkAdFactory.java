package app.ads.sdk.module.strategy;

/**
 * Maps a network type to the type of ad it loads: MAX (50) gives 98, MoPub (39) 50, IronSource
 * (37) 150.
 */
public class NetworkAdFactory {
    public int adTypeOf(int networkType) {
        switch (networkType) {
            case 50:
                return 98;
            case 39:
                return 50;
            case 37:
                return 150;
            default:
                return networkType;
        }
    }
}

package app.ads.sdk.module.ad;

/**
 * A loaded banner that is not a view of its own (IronSource's).
 */
public class BannerAdData {
    public String adUnitId;
}

package app.core.lib.ad.load;

import app.core.lib.ad.event.data.AdEventPayload;

/**
 * Loads one ad from one network. The module sets the network type and ad unit id of the waterfall
 * entry before each load.
 */
public abstract class AdEventHandler {
    public int networkType;
    public String adUnitId;

    public interface AdEventCallback {
        void onLoaded(AdEventPayload payload);

        void onFailed(int code);
    }

    public abstract void load(AdEventCallback cb);

    public abstract long getTimeoutMillis();

    public int getNetworkType() {
        return networkType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}

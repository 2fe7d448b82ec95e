/*
 * Wraps a network's object with its mapped ad type and the request it came from, and reports
 * events back to the module that made it. Showing and closing drive the module's refresh timer,
 * and a click reaches every module listener.
 */
package app.ads.sdk.module.ad;

import java.util.ArrayList;

import app.ads.sdk.module.AdModule;
import app.ads.sdk.module.listener.AdLoadListener;
import app.ads.sdk.module.request.AdRequest;

/**
 * An ad a module loaded: its type and the network's object.
 */
public class LoadedAd {
    public final int adType;
    /**
     * getReadyAd in AdModuleManager treats an ad marked used as not ready.
     */
    public boolean used;
    public final AdRequest request;
    private final AdModule module;
    private final Object adObject;

    public LoadedAd(AdModule module, AdRequest request, int adType, Object adObject) {
        this.module = module;
        this.request = request;
        this.adType = adType;
        this.adObject = adObject;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void onShown() {
        module.onShown(this);
    }

    public void onClicked() {
        // Iterates over a copy, so listeners may change the module's list during the call.
        for (AdLoadListener listener : new ArrayList<AdLoadListener>(module.listeners)) {
            listener.onClicked(request, this);
        }
    }

    public void onClosed() {
        module.onClosed(this);
    }
}

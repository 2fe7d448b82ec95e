/*
 * A lazily created singleton over one AdModuleRegistry. Callers work only through virtual ids, and
 * every lookup returns null or does nothing when no module is registered for the id.
 */
package app.ads.sdk.module;

import app.ads.sdk.module.ad.LoadedAd;
import app.ads.sdk.module.registry.AdModuleRegistry;
import app.ads.sdk.module.setup.AdModuleInitializer;

/**
 * Holds the ad modules by virtual id.
 */
public class AdModuleManager {
    private static AdModuleManager instance;
    public final AdModuleRegistry registry = new AdModuleRegistry();

    public static synchronized AdModuleManager getInstance() {
        if (instance == null) {
            instance = new AdModuleManager();
        }
        return instance;
    }

    /**
     * An existing module is updated through init.onUpdate; otherwise a new one is registered and
     * set up through init.onCreate.
     */
    public AdModule createModule(int type, int virtualId, AdModuleInitializer init) {
        // For an existing id the type argument is ignored, so a module keeps the type it was first
        // made with.
        AdModule module = registry.modules.get(virtualId);
        if (module != null) {
            init.onUpdate(module);
            return module;
        }
        module = new AdModule(new AdModule.Info(type, virtualId), registry);
        // The module is registered before onCreate runs, so the initializer can already reach it
        // through getModule.
        registry.modules.put(virtualId, module);
        init.onCreate(module);
        return module;
    }

    public AdModule getModule(int virtualId) {
        return registry.modules.get(virtualId);
    }

    public void loadAd(int virtualId) {
        AdModule module = getModule(virtualId);
        if (module != null) {
            module.load();
        }
    }

    public LoadedAd getReadyAd(int virtualId) {
        AdModule module = getModule(virtualId);
        // An ad marked used counts as not ready even while it is still the module's readyAd.
        if (module == null || module.readyAd == null || module.readyAd.used) {
            return null;
        }
        return module.readyAd;
    }

    public LoadedAd getShownAd(int virtualId) {
        AdModule module = getModule(virtualId);
        return module == null ? null : module.shownAd;
    }

    public void onAdShown(int virtualId) {
        AdModule module = getModule(virtualId);
        if (module != null && module.readyAd != null) {
            // Shows the current ready ad, which arms the refresh timer when its request allows
            // refresh.
            module.onShown(module.readyAd);
        }
    }
}

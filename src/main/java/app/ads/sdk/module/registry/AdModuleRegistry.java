/*
 * Maps virtual ids to modules for AdModuleManager. remove only detaches a module, while release
 * also clears its timers, requests and listeners.
 */
package app.ads.sdk.module.registry;

import java.util.HashMap;

import app.ads.sdk.module.AdModule;

public class AdModuleRegistry {
    public final HashMap<Integer, AdModule> modules = new HashMap<Integer, AdModule>();

    public AdModule remove(int virtualId) {
        return modules.remove(virtualId);
    }

    /**
     * Removes the module and destroys it.
     */
    public void release(int virtualId) {
        AdModule module = remove(virtualId);
        if (module != null) {
            module.destroy();
        }
    }
}

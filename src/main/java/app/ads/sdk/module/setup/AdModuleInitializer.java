/*
 * createModule calls onCreate for a new module and onUpdate for an existing one.
 */
package app.ads.sdk.module.setup;

import app.ads.sdk.module.AdModule;

public interface AdModuleInitializer {
    void onCreate(AdModule adModule);

    void onUpdate(AdModule adModule);
}

/*
 * Stores the open-ad refresh split, switch and finish-show values from the received config, then
 * starts the controller flow.
 */
package app.ads.flow

import app.ads.sdk.AdConfig
import app.ads.sdk.AdConfigCallback

internal object ConfigListener : AdConfigCallback {
    override fun onConfig(config: AdConfig) {
        AdController.openAdRefreshSplit = config.refreshSplit
        AdController.configEnabled = config.adSwitch
        AdController.openAdFinishShow = config.finishShow
        
        AdController.startFlow()
    }
}

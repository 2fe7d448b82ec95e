/*
 * Stores the banner refresh split and finish-show values from the config. When adSwitch is on, it
 * installs AdShowTask and restarts it.
 */
package app.ads.flow

import app.ads.sdk.AdConfig
import app.ads.sdk.AdConfigCallback

internal object ForegroundListener : AdConfigCallback {
    override fun onConfig(config: AdConfig) {
        AdController.bannerRefreshSplit = config.refreshSplit
        AdController.bannerFinishShow = config.finishShow

        if (config.adSwitch) {
            AdController.showTask = AdShowTask
            // Removing the task first leaves only one pending run.
            AdController.handler.removeCallbacks(AdController.showTask)
            AdController.handler.post(AdController.showTask)
        }
    }
}

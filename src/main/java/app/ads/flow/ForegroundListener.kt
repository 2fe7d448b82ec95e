package app.ads.flow

import app.ads.AdConfig
import app.ads.AdConfigCallback

internal object ForegroundListener : AdConfigCallback {
    override fun onConfig(config: AdConfig) {
        AdController.bannerX = config.positionX
        AdController.bannerY = config.positionY

        if (config.enabled) {
            AdController.showTask = AdShowTask
            // Removing before posting leaves at most one pending copy of the show task in the
            // queue.
            AdController.handler.removeCallbacks(AdController.showTask)
            AdController.handler.post(AdController.showTask)
        }
    }
}

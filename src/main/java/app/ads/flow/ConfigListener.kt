package app.ads.flow

import app.ads.AdConfig
import app.ads.AdConfigCallback

internal object ConfigListener : AdConfigCallback {
    override fun onConfig(config: AdConfig) {
        AdController.configTimeout = config.timeout
        AdController.configEnabled = config.enabled
        AdController.configPosition = config.positionY
        
        // The fields are stored first so that startFlow sees this config's values.
        AdController.startFlow()
    }
}

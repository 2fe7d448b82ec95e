/*
 * Starts the ad controller when any config arrives and ignores its contents.
 */
package app.ads.flow

import app.ads.sdk.AdConfig
import app.ads.sdk.AdConfigCallback

internal object StartListener : AdConfigCallback {
    override fun onConfig(config: AdConfig) {
        AdController.start()
    }
}

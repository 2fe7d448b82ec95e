/*
 * Logs each impression bundle to analytics as an ad_impression event when analytics exists.
 */
package app.ads.flow

import android.os.Bundle
import app.ads.sdk.AdRevenueCallback

internal object AdImpressionListener : AdRevenueCallback {
    override fun onImpression(bundle: Bundle) {
        AdController.analytics?.logEvent("ad_impression", bundle)
    }
}

/*
 * Logs impression bundles as ad_impression analytics events and does nothing while analytics is
 * null.
 */
package app.ads.flow

import android.os.Bundle
import app.ads.sdk.AdRevenueCallback

internal object AdImpressionTracker : AdRevenueCallback {
    override fun onImpression(bundle: Bundle) {
        AdController.analytics?.logEvent("ad_impression", bundle)
    }
}

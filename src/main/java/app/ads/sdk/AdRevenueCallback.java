package app.ads.sdk;

import android.os.Bundle;

/**
 * Gets one bundle per paid impression: platform, network, format, unit, value and currency.
 */
public interface AdRevenueCallback {
    void onImpression(Bundle bundle);
}

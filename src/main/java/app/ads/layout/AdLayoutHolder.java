/*
 * Keeps a CombinationAdLayout reference and serves as an image-load callback; it declares no
 * methods of its own.
 */
package app.ads.layout;

import com.fungame.advertisingsdk.adsdk.view.CombinationAdLayout;
import com.fungame.advertisingsdk.imageload.KPNetworkImageView;

public class AdLayoutHolder implements KPNetworkImageView.LoadCallback {
    public final CombinationAdLayout layout;

    public AdLayoutHolder(CombinationAdLayout combinationAdLayout) {
        this.layout = combinationAdLayout;
    }
}

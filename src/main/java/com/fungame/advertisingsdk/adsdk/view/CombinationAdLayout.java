package com.fungame.advertisingsdk.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fungame.advertisingsdk.imageload.KPNetworkImageView;

import app.ads.sdk.module.ad.LoadedAd;

/**
 * The shared frame a banner is shown in.
 */
public class CombinationAdLayout extends FrameLayout {
    public CombinationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the ad's view into the child containerId (IronSource data has none) and this layout
     * into container.
     */
    public void bindAd(LoadedAd ad, KPNetworkImageView.LoadCallback callback, ViewGroup container, int containerId) {
        ViewGroup slot = findViewById(containerId);
        slot.removeAllViews();
        if (ad.getAdObject() instanceof View) {
            View adView = (View) ad.getAdObject();
            detach(adView);
            slot.addView(adView);
        }
        detach(this);
        container.addView(this);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

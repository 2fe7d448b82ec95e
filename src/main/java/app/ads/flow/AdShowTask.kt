/*
 * Runs the banner cycle on the controller's handler and does nothing until a banner exists. Each
 * run loads the banner, shows one already requested, or re-posts showTask five seconds later while
 * the app is backgrounded or unfocused. AdViewListener attaches a loaded banner to the Unity view
 * and re-posts the task after a failure or close. The loadRequested flag decides whether a run
 * loads or shows.
 */
package app.ads.flow

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.ads.sdk.AdResultCallback
import app.ads.sdk.AdRevenueCallback
import app.ads.sdk.AdSdk
import app.ads.banner.BannerAdManager
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeConfig
import app.core.lib.util.ActivityTracker
import com.zentetec.gold.cash.maze.puzzle.trade.master.UnityPlayerActivity

internal object AdShowTask : Runnable {
    override fun run() {
        if (AdController.bannerAd != null) {
            if (AdController.adViewListener == null) {
                AdController.adViewListener = AdViewListener()
            }
            
            val activity = AdController.activity!!
            
            if (!ActivityTracker.isInForeground(activity)) {
                AdController.handler.postDelayed(AdController.showTask, 5000)
            } else if (AdController.loadRequested) {
                if (activity.hasWindowFocus()) {
                    AdController.bannerAd!!.showAd()
                } else {
                    AdController.handler.postDelayed(AdController.showTask, 5000)
                }
            } else {
                // Loads with the shared listener and sets the request flag, so the next run shows
                // rather than loads.
                AdController.bannerAd!!.loadAd(AdController.adViewListener!!)
                AdController.loadRequested = true
                AdController.bannerAd!!.revenueCallback = BannerImpressionListener
            }
        }
    }

    class AdViewListener : AdResultCallback() {
        override fun onFailed() {
            AdController.handler.postDelayed(AdController.showTask, 5000)
        }

        /**
         * Clearing loadRequested makes the next run load a fresh banner instead of showing the
         * closed one.
         */
        override fun onAdClosed() {
            AdController.loadRequested = false
            AdController.handler.postDelayed(AdController.showTask, 5000)
        }

        override fun onLoaded() {
            // The banner sits bottom-centre.
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            AdController.bannerAd!!.attachAd(UnityPlayerActivity.instance!!.mUnityPlayer, layoutParams)
            
            // Visibility is applied only once the SDK reports it is initialised. bannerVisible
            // picks VISIBLE or GONE for the manager and, if the manager has a parent view, for its
            // root view.
            if (AdSdk.initialized) {
                val bannerManager = BannerAdManager.getInstance()
                val visibility = if (UnityBridgeConfig.bannerVisible) View.VISIBLE else View.GONE
                bannerManager.visibility = visibility
                if (bannerManager.parentView != null) {
                    bannerManager.rootView?.visibility = visibility
                }
            }
        }
    }

    object BannerImpressionListener : AdRevenueCallback {
        override fun onImpression(bundle: Bundle) {
            AdController.analytics?.logEvent("ad_impression", bundle)
        }
    }
}

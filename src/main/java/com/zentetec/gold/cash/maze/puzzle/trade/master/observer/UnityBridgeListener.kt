package com.zentetec.gold.cash.maze.puzzle.trade.master.observer

import android.view.View
import app.ads.flow.AdController
import com.zentetec.gold.cash.maze.puzzle.trade.master.UnityPlayerActivity
import com.zentetec.gold.cash.maze.puzzle.trade.master.ads.LoadingAdDialogFragment
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeObserver
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler

/**
 * What the activity does for Unity's events.
 */
class UnityBridgeListener : UnityBridgeObserver {
    override fun FinishLoadingBridge() {
        UnityBridgeConfig.isUnityReady = true
        UnityEventHandler.getInstance().sendAllPendingMessage()
    }

    override fun EnterMainSceneBridge() {
        AdController.loadSceneAd()
    }

    override fun EnterGameBridge() {
        AdController.sceneAd?.show()
    }

    override fun QuitGameBridge() {
        UnityPlayerActivity.instance?.finish()
    }

    /** Plays the rewarded ad, or shows the loading dialog and prepares one when none is ready. */
    override fun WatchVideoBridge() {
        val adManager = AdController.adManager
        if (adManager != null && adManager.isReady) {
            adManager.show()
            return
        }
        val activity = UnityPlayerActivity.instance
        if (activity != null && !LoadingAdDialogFragment.isAdded) {
            // Shown at once, so a second ask before the next turn finds it added.
            LoadingAdDialogFragment.showNow(activity.supportFragmentManager, "loading_ad")
        }
        AdController.prepareAd()
    }

    override fun SetBannerActiveBridge(active: Boolean) {
        UnityBridgeConfig.bannerVisible = active
        AdController.bannerAd?.rootView?.visibility = if (active) View.VISIBLE else View.GONE
    }

    /** Type 2 is the rewarded video; any other type plays the scene ad. */
    override fun PlayAdsBridge(type: Int, entrance: String) {
        if (type == 2) {
            WatchVideoBridge()
        } else {
            AdController.sceneAd?.show()
        }
    }
}

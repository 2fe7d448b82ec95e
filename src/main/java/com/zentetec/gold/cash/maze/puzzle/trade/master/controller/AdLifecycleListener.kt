package com.zentetec.gold.cash.maze.puzzle.trade.master.controller

import app.ads.flow.AdController

/**
 * Runs on back while the gesture handler is enabled: shows the scene ad if it is ready.
 */
class AdLifecycleListener : Runnable {
    override fun run() {
        AdController.sceneAd?.show()
    }
}

/*
 * Declares the calls the game makes across the bridge, one method per event, and
 * UnityBridgeListener implements every one.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master.bridge

/**
 * Unity's events, as the game calls them.
 */
interface UnityBridgeObserver {
    fun FinishLoadingBridge()

    fun EnterMainSceneBridge()

    fun EnterGameBridge()

    fun QuitGameBridge()

    fun WatchVideoBridge()

    fun SetBannerActiveBridge(active: Boolean)

    fun PlayAdsBridge(type: Int, entrance: String)
}

package com.zentetec.gold.cash.maze.puzzle.trade.master.bridge

/**
 * State shared between the app and the Unity bridge.
 */
object UnityBridgeConfig {
    // Set once Unity has finished loading; messages wait until then.
    var isUnityReady = false
    var bannerVisible = true
    var appStartTime = 0L
}

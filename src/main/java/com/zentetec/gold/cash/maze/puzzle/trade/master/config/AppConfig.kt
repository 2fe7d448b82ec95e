package com.zentetec.gold.cash.maze.puzzle.trade.master.config

import com.zentetec.gold.cash.maze.puzzle.trade.master.pref.PreferenceDelegate

object AppConfig {
    var ipReported by PreferenceDelegate("ip_reported", false)
    var adEnabled by PreferenceDelegate("ad_enabled", true)

    // The public-address look-up. Runs and tests point it at a server on this machine.
    var ipQueryUrl = "http://ip-api.com/json/?fields=query"

    fun isAdOff() = !adEnabled
}

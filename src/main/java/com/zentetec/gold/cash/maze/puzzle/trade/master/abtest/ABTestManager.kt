package com.zentetec.gold.cash.maze.puzzle.trade.master.abtest

import com.cs.bd.buychannel.BuyChannelApi
import com.zentetec.gold.cash.maze.puzzle.trade.master.GameApplication
import com.zentetec.gold.cash.maze.puzzle.trade.master.pref.PreferenceDelegate

object ABTestManager {
    var isClose by PreferenceDelegate("ab_is_close", false)

    fun getInstance() = this

    /** True when the buy channel's user type is a buy user. */
    fun isBuyUser() = BuyChannelApi.getBuyChannelBean(GameApplication.getAppContext()).d == 1
}

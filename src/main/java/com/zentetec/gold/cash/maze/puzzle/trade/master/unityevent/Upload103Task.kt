package com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent

import com.zentetec.gold.cash.maze.puzzle.trade.master.statistic.StatisticUploader

class Upload103Task(private val operationCode: String, private val detail: String?, private val entrance: String, private val tab: String, private val remark: String
): Runnable {
    override fun run() {
        // detail may be null in the constructor but must be non-null by now, or this throws.
        StatisticUploader.upload103(operationCode, detail!!, entrance, tab, remark)
    }
}

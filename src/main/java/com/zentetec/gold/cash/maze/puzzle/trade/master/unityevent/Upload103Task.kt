/*
 * Wraps one upload103 call as a Runnable so UnityEventHandler.Upload103Bridge can post it to the
 * main looper; run forwards the five captured fields to StatisticUploader.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent

import com.zentetec.gold.cash.maze.puzzle.trade.master.statistic.StatisticUploader

class Upload103Task(private val operationCode: String, private val detail: String?, private val entrance: String, private val tab: String, private val remark: String
): Runnable {
    override fun run() {
        // A null detail is uploaded as empty text.
        StatisticUploader.upload103(operationCode, detail.orEmpty(), entrance, tab, remark)
    }
}

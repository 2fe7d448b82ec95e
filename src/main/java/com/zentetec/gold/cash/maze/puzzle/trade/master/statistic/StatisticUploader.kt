package com.zentetec.gold.cash.maze.puzzle.trade.master.statistic

import android.util.Log

object StatisticUploader {
    /** Builds the 103 (operation) record and logs it: the statistics server is not available. */
    fun upload103(operationCode: String, detail: String, entrance: String, tab: String, remark: String) {
        val record = listOf("103", operationCode, detail, entrance, tab, remark).joinToString("||")
        Log.i("StatisticUploader", record)
    }
}

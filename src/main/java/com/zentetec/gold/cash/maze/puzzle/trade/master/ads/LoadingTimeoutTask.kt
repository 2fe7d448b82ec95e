/*
 * Runs when the loading dialog has waited too long: it sends "103:0" to Unity first and then
 * closes the dialog if it is still shown.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master.ads

import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler

object LoadingTimeoutTask:Runnable {
    override fun run() {
        UnityEventHandler.getInstance().sendResponseToUnity("103:0")
        if(LoadingAdDialogFragment.isVisible&&LoadingAdDialogFragment.isAdded) {
            LoadingAdDialogFragment.dismissAllowingStateLoss()
        }
    }
}

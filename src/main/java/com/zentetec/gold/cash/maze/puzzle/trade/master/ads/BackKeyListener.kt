/*
 * Handles the back key while the loading-ad dialog is up: it closes that dialog if it is on screen
 * and sends "103:0" to Unity as a Response.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master.ads

import android.content.DialogInterface
import android.view.KeyEvent
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler

object BackKeyListener:DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Any other key returns false and is left to the dialog's default handling; the back key
        // is consumed by returning true.
        return if(keyCode==KeyEvent.KEYCODE_BACK) {
            if(LoadingAdDialogFragment.isVisible&&LoadingAdDialogFragment.isAdded) {
                LoadingAdDialogFragment.dismissAllowingStateLoss()
            }
            UnityEventHandler.getInstance().sendResponseToUnity("103:0")
            true
        } else {
            false
        }
    }
}

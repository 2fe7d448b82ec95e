/*
 * Shows one shared, non-cancelable, full-screen loading dialog while an ad is awaited. When its
 * activity is created it attaches BackKeyListener and schedules LoadingTimeoutTask for ten seconds
 * later, and any dismissal cancels that pending timeout.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master.ads

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zentetec.gold.cash.maze.puzzle.trade.master.R

object LoadingAdDialogFragment:DialogFragment() {


    /**
     * Bound to the main looper, so the timeout task runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mRunnable = LoadingTimeoutTask


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LoadingDialogTheme)
        // Back presses and outside touches cannot cancel the dialog on their own; the back key
        // reaches BackKeyListener instead.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_loading_ad,container,false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        dialog?.setOnKeyListener(BackKeyListener)
        // Stop waiting for the ad after ten seconds
        mHandler.postDelayed(mRunnable,10000)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removing the callback keeps the timeout from sending another "103:0" after the back key
        // has already closed the dialog.
        mHandler.removeCallbacks(mRunnable)
    }
}

package app.ads.flow

import android.content.Context
import android.net.ConnectivityManager
import com.adsdk.core.reward.AdManager
import com.zentetec.gold.cash.maze.puzzle.trade.master.ads.LoadingAdDialogFragment

internal class AdCallbackListener : AdManager.Listener {

    object CloseRunnable : Runnable {
        override fun run() {
            AdController.sendVideoResult(false, "2")
        }
    }

    override fun onAdStart() {
        if (!AdController.adManager!!.isReady) {
            AdController.prepareAd()
        }
        // Cancels any pending retry before a new one is scheduled below, so only one retry chain
        // runs.
        AdController.retryTask?.let { AdController.handler.removeCallbacks(it) }
        AdController.closeRequested = false
        // While rewarded is true, onAdClose and onAdRewarded skip their own results until
        // something clears it.
        AdController.rewarded = true
        AdController.sendVideoResult(false, "0")
        AdController.scheduleRetry()
    }

    override fun onAdResumed() {
        AdController.rewarded = false
        AdController.retryTask?.let { AdController.handler.removeCallbacks(it) }
        AdController.timeoutRunnable?.let { AdController.handler.removeCallbacks(it) }
    }

    override fun onAdFailed(readiness: Boolean) {
        // Resets the retry budget so onRetryTick starts counting again from zero.
        AdController.retryCount = 0
        
        if (LoadingAdDialogFragment.isAdded && LoadingAdDialogFragment.isVisible) {
            AdController.timeoutRunnable?.let { AdController.handler.removeCallbacks(it) }
            LoadingAdDialogFragment.dismissAllowingStateLoss()
            AdController.closeRequested = true
            AdController.rewarded = true
            onAdClose()
        }
    }

    override fun onAdReady() {
    }

    override fun onAdClose() {
        if (!AdController.adManager!!.isReady) {
            AdController.prepareAd()
        }
        
        // Posting defers the result until after this close callback returns. Setting rewarded
        // then stops onAdRewarded from sending another.
        if (!AdController.rewarded) {
            AdController.handler.post(CloseRunnable)
            AdController.rewarded = true
        }
        
        // Set only by onAdFailed after it dismisses the loading dialog.
        if (AdController.closeRequested) {
            AdController.sendVideoResult(false, "2")
            AdController.rewarded = true
        }
        
        AdController.closeRequested = false
    }

    override fun onAdRewarded() {
        AdController.closeRequested = false
        
        if (!AdController.rewarded) {
            AdController.sendVideoResult(true, "0")
            AdController.rewarded = true
        }
    }

    override fun onRetryTick() {
        // The count rises before the check. After a reset, ticks 1 to 9 act, and the tenth and
        // later do nothing.
        AdController.retryCount++
        
        // Stops retrying after 10 attempts
        if (AdController.retryCount < 10) {
            val isReady = AdController.adManager!!.isReady
            
            // Connectivity is only checked when the ad is not ready yet
            val isConnected = if (!isReady && AdController.activity != null) {
                try {
                    val cm = AdController.activity!!.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
                    val activeNetwork = cm.activeNetworkInfo
                    activeNetwork != null && activeNetwork.isConnected
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else {
                // When the ad is ready or there is no activity, this stays false and the branch
                // below sends the result instead of preparing.
                false
            }
            
            if (!isReady && isConnected) {
                AdController.prepareAd()
            } else {
                AdController.sendVideoResult(false, "0")
            }
        }
    }
}

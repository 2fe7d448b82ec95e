/*
 * Tests of the rewarded, scene and opening ad flows. They start the app, drive AdController's ad
 * listener or the bridge as Unity would, and read the codes sent back as
 * PlatformToUnity.Response(103:n). The tests expect 1 for a paid reward, 2 for a close or failed
 * load without one, and 0 when the loading dialog gives up on a timeout, a back key or a pause.
 * Failures are staged through the AppLovin stubs: their fill switches make loads fail, and
 * destroying the rewarded instance drops its listener, so a request is left unanswered. Several
 * tests read or reset state kept on AdController.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import app.ads.flow.AdController
import app.ads.sdk.config.ConfigStore
import com.adsdk.core.openad.OpenAdManager
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.zentetec.gold.cash.maze.puzzle.trade.master.ads.LoadingAdDialogFragment
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardedTest : AppTest() {
    private val unityEvents get() = UnityEventHandler.getInstance()
    private val listener get() = AdController.adManager!!.adListener

    /**
     * Returns the controller from launch(), used for pause, resume and recreate.
     * FinishLoadingBridge followed by idle lets the messages held for Unity go out before a test
     * counts responses.
     */
    private fun started() = launch().also {
        unityEvents.FinishLoadingBridge()
        idle(1)
    }

    private fun responses() = unity().filter { it.startsWith("PlatformToUnity.Response") }

    /** The rewarded ad is there, but its network no longer answers. */
    private fun noAnswer() = AdController.adManager!!.rewardedAd!!.destroy()

    /**
     * The rewarded stub fills, and its show grants the reward inside the same task, so a watch is
     * expected to end with 103:1 and an impression whose format reads REWARDED.
     */
    @Test
    fun watchVideoPaysTheRewardToUnity() {
        started()
        unityEvents.WatchVideoBridge()
        idle(1)
        assertEquals("PlatformToUnity.Response(103:1)", responses().last())
        assertTrue(analytics().any { it.startsWith("ad_impression") && "REWARDED" in it })
    }

    @Test
    fun rewardIdComesFromConfigAndItsChanges() {
        started()
        val adManager = AdController.adManager!!
        // 13 is expected with no config; writing 21 under config 772 must change virtualId without
        // making a new manager.
        assertEquals(13, adManager.virtualId)
        ConfigStore.getInstance(adManager.context).putConfig(772, "reward_virtual_id", "21")
        assertEquals(21, adManager.virtualId)
    }

    @Test
    fun closeWithoutRewardAnswers2AndARewardIsPaidOnce() {
        started()
        listener.onAdStart()
        listener.onAdResumed()
        listener.onAdClose()
        idle(1)
        assertEquals("PlatformToUnity.Response(103:2)", responses().last())
        // A late onAdRewarded after the close must send nothing; only after AdController.rewarded
        // is reset does a reward answer 1, so each reward is paid once.
        val count = responses().size
        listener.onAdRewarded()
        assertEquals(count, responses().size)
        AdController.rewarded = false
        listener.onAdRewarded()
        assertEquals("PlatformToUnity.Response(103:1)", responses().last())
    }

    @Test
    fun loadingDialogTimesOutWith0() {
        started()
        noAnswer()
        unityEvents.WatchVideoBridge()
        idle(1)
        assertTrue(LoadingAdDialogFragment.isVisible)
        // Ten more seconds let the timeout fire; it is expected to remove the dialog and answer 0.
        idle(10)
        assertFalse(LoadingAdDialogFragment.isAdded)
        assertEquals("PlatformToUnity.Response(103:0)", responses().last())
    }

    @Test
    fun loadingDialogAskedTwiceWhilePausedOutlivesRecreation() {
        val controller = started()
        noAnswer()
        controller.pause()
        unityEvents.WatchVideoBridge(); unityEvents.WatchVideoBridge()
        idle(1)
        // The new activity gets the dialog back; paused again, as the old one was, it dismisses it.
        controller.recreate()
        assertTrue(AdController.resumedFromAd)
        controller.resume()
        assertEquals("PlatformToUnity.Response(103:0)", responses().last())
    }

    @Test
    fun backKeyOnLoadingDialogAnswers0() {
        started()
        noAnswer()
        unityEvents.PlayAdsBridge(2, "shop")
        idle(1)
        val count = responses().size
        LoadingAdDialogFragment.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle(1)
        assertFalse(LoadingAdDialogFragment.isAdded)
        assertEquals(listOf("PlatformToUnity.Response(103:0)"), responses().drop(count))
    }

    @Test
    fun failedLoadUnderTheDialogDismissesItAndCloses() {
        // The switch is set before started, so the rewarded preload already fails. The watch is
        // then expected to drop the dialog and answer 2 once, without asking the activity to
        // close.
        MaxRewardedAd.fill = false
        started()
        val count = responses().size
        unityEvents.WatchVideoBridge()
        idle(1)
        assertFalse(LoadingAdDialogFragment.isAdded)
        assertEquals(listOf("PlatformToUnity.Response(103:2)"), responses().drop(count))
        assertFalse(AdController.closeRequested)
    }

    @Test
    fun retryTicksStopAfterTen() {
        started()
        // The pending timeout is removed, so only retry ticks can add responses.
        AdController.handler.removeCallbacks(AdController.timeoutRunnable!!)
        val count = responses().size
        AdController.scheduleRetry()
        idle(15)
        assertEquals(10, AdController.retryCount)
        // The ad is ready, so ticks 1 to 9 send the result instead of preparing.
        assertEquals(9, responses().size - count)
    }

    @Test
    fun retryTickPreparesWhenConnectedAndRequestsWhenNot() {
        MaxRewardedAd.fill = false
        val activity = started().get()
        val count = responses().size
        // With a network but no fill, a tick is expected to start a load and send nothing.
        listener.onRetryTick()
        assertEquals(count, responses().size)
        // The shadow now reports no active network, so the next tick is expected to answer 0 at
        // once.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        listener.onRetryTick()
        assertEquals(listOf("PlatformToUnity.Response(103:0)"), responses().drop(count))
    }

    @Test
    fun pauseUnderTheDialogReports0OnceOnResume() {
        val controller = started()
        noAnswer()
        unityEvents.WatchVideoBridge()
        idle(1)
        // Pausing under the dialog dismisses it; of the two resumes that follow, only the first
        // may report 0.
        controller.pause()
        idle(1)
        assertFalse(LoadingAdDialogFragment.isAdded)
        val count = responses().size
        controller.resume()
        controller.pause().resume()
        assertEquals(listOf("PlatformToUnity.Response(103:0)"), responses().drop(count))
        // 10 s after a resume the timeout task answers, unless an ad callback cancels it.
        listener.onAdResumed()
        idle(11)
        assertEquals(count + 1, responses().size)
        // No ad callback comes this time, so the timeout armed by the resume is expected to answer
        // 0 within 11 s.
        controller.pause().resume()
        idle(11)
        assertEquals("PlatformToUnity.Response(103:0)", responses().last())
        assertEquals(count + 2, responses().size)
    }

    @Test
    fun sceneAdIsSetUpAndShownWhenAGameStarts() {
        started()
        val sceneAd = AdController.sceneAd!!
        assertEquals(1, sceneAd.sceneType)
        assertTrue(ConfigStore.getInstance(sceneAd.context).listeners["772_ad_config"]!!.contains(sceneAd))
        assertTrue(sceneAd.isReady)
        // Entering a game shows the scene ad (impression format INTER) and leaves it not ready
        // until the main scene reloads it.
        unityEvents.EnterGameBridge()
        idle(1)
        assertFalse(sceneAd.isReady)
        assertTrue(analytics().any { it.startsWith("ad_impression") && "INTER" in it })
        unityEvents.EnterMainSceneBridge()
        idle(1)
        assertTrue(sceneAd.isReady)
    }

    @Test
    fun openingAdPlaysBeforeUnityIsToldAndFailsStraightThrough() {
        started()
        val looper = shadowOf(Looper.getMainLooper())
        val notified = { unity().count { it == "PlatformToUnity.NotifyOpenAdsShow(1)" } }
        assertEquals(1, notified())
        // Each runOneTask runs one main-looper task. With the stub, a filled load takes one task
        // to load and one for the show to play through, so the second notice is expected only
        // after the second task; a failed load gives its notice after the first.
        OpenAdManager.get().load()
        looper.runOneTask()
        assertEquals(1, notified())
        looper.runOneTask()
        assertEquals(2, notified())
        MaxInterstitialAd.fill = false
        OpenAdManager.get().load()
        looper.runOneTask()
        assertEquals(3, notified())
    }
}

package app.ads.flow

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ads.banner.BannerAdManager
import com.adsdk.core.openad.OpenAdManager
import com.adsdk.core.reward.AdManager
import com.adsdk.core.scene.SceneAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler

/**
 * The app's ads and their state: the banner, the rewarded video, the scene ad and the opening ad.
 */
internal object AdController {
    val handler = Handler(Looper.getMainLooper())
    var activity: Activity? = null
    var initialized = false
    var analytics: FirebaseAnalytics? = null

    var bannerAd: BannerAdManager? = null
    var adViewListener: AdShowTask.AdViewListener? = null
    lateinit var showTask: Runnable
    var loadRequested = false
    var bannerRefreshSplit = 0
    var bannerFinishShow = 0

    var openAdRefreshSplit = 0
    var configEnabled = false
    var openAdFinishShow = 0

    var adManager: AdManager? = null
    var sceneAd: SceneAd? = null
    var retryTask: Runnable? = null
    var timeoutRunnable: Runnable? = null
    var retryCount = 0
    var closeRequested = false
    var rewarded = false
    var resumedFromAd = false
    var unityPaused = false

    /** Loads the rewarded ad when none is ready. */
    fun prepareAd() {
        adManager?.let {
            if (!it.isReady) {
                it.reload()
            }
        }
    }

    /** Tells Unity the video's result: "103:1" when rewarded, else "103:" + code. */
    fun sendVideoResult(rewarded: Boolean, code: String) {
        UnityEventHandler.getInstance().sendResponseToUnity(if (rewarded) "103:1" else "103:$code")
    }

    /** Ticks the rewarded listener every second until retryCount reaches 10. */
    fun scheduleRetry() {
        val task = retryTask ?: object : Runnable {
            override fun run() {
                adManager?.adListener?.onRetryTick()
                if (retryCount < 10) {
                    handler.postDelayed(this, 1000)
                }
            }
        }.also { retryTask = it }
        handler.removeCallbacks(task)
        handler.postDelayed(task, 1000)
    }

    fun loadConfig() {
        adManager?.loadConfig()
    }

    fun start() {
        loadSceneAd()
    }

    fun loadSceneAd() {
        sceneAd?.load()
    }

    /** Shows the opening ad when its config is on and it loaded, then tells Unity. */
    fun startFlow() {
        val notify = Runnable { UnityEventHandler.getInstance().notifyOpenAdsShow() }
        if (configEnabled) {
            OpenAdManager.get().show(notify)
        } else {
            notify.run()
        }
    }
}

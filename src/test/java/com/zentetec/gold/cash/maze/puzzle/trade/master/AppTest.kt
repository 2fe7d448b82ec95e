/*
 * Base for the Robolectric tests. Before each test it destroys the live rewarded ad, nulls the
 * listed singletons and AdController's mutable statics, resets the remaining static flags, and
 * sets every fake network to fill. It also gives the tests helpers to launch the activity, run the
 * main looper for a span of time, and read what Unity and analytics received from the logs.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.os.Looper
import app.ads.banner.BannerAdManager
import app.ads.flow.AdController
import app.ads.sdk.AdSdk
import app.ads.sdk.config.ConfigStore
import app.ads.sdk.module.AdModuleManager
import app.core.lib.util.ActivityTracker
import com.adsdk.core.openad.OpenAdManager
import com.adsdk.core.reward.AdManager
import com.adsdk.core.util.GestureHandler
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.ironsource.mediationsdk.IronSource
import com.mopub.mobileads.MoPubView
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.config.AppConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * Each test starts as a new process would: Robolectric makes a new Application, and the statics
 * that a process would drop are cleared here.
 */
abstract class AppTest {
    @Before
    fun newProcess() {
        // Runs first, while AdController still holds the manager; after the reset below nothing
        // refers to that ad.
        AdController.adManager?.rewardedAd?.destroy()
        for (cls in listOf(UnityEventHandler::class.java, OpenAdManager::class.java, GestureHandler::class.java,
                ConfigStore::class.java, AdModuleManager::class.java, BannerAdManager::class.java, AdManager::class.java)) {
            // Each listed class keeps its singleton in a static field named instance. Nulling it
            // by reflection drops the singleton, so GestureHandler.get, for one, builds a new one
            // on its next call.
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        for (field in AdController::class.java.declaredFields) {
            // Only static non-final fields are reset. Each gets its type's default: false for
            // Boolean, 0 for Int, and null for any other type.
            if (Modifier.isStatic(field.modifiers) && !Modifier.isFinal(field.modifiers)) {
                field.isAccessible = true
                field.set(null, if (field.type == Boolean::class.java) false else if (field.type == Int::class.java) 0 else null)
            }
        }
        BannerAdManager.sdkInitialized = false
        BannerAdManager.pendingCallback = null
        AdManager.initialized = false
        AdSdk.sceneAds.clear()
        ActivityTracker.currentActivity = null
        ActivityTracker.startedCount = 0
        UnityBridgeConfig.isUnityReady = false
        UnityBridgeConfig.bannerVisible = true
        // Every fake network fills by default; a test turns one off to push the load on to the
        // next network in line.
        MaxAdView.fill = true
        MaxInterstitialAd.fill = true
        MaxRewardedAd.fill = true
        MoPubView.fill = true
        IronSource.fill = true
        // Nothing listens on the discard port: the look-up fails at once and reports "NULL".
        AppConfig.ipQueryUrl = "http://127.0.0.1:9/"
    }

    /**
     * setup runs create, start, postCreate, resume and visible in turn.
     */
    fun launch(): ActivityController<UnityPlayerActivity> =
        Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()

    /**
     * Advances the paused main looper's clock by the given seconds, running everything posted
     * within that span.
     */
    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** What Unity received, as "Object.Method(arg)". */
    fun unity(): List<String> = ShadowLog.getLogsForTag("Unity").map { it.msg }

    fun analytics(): List<String> = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
}

/*
 * Robolectric tests of the banner. They cover its place at the bottom of the Unity player, the
 * fill order of Max, then MoPub, then IronSource when the earlier ones have none, click reporting,
 * close and the timed reshow, refresh in place, config reloads, the load and show gates, a
 * waterfall timeout, close-button rules, and finding the shown ad by unit id. m reads the banner
 * held by AdController, or the BannerAdManager singleton when none is set.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.ads.banner.BannerAdManager
import app.ads.flow.AdController
import app.ads.sdk.AdResultCallback
import app.ads.sdk.config.ConfigStore
import app.ads.sdk.module.AdModule
import app.ads.sdk.module.AdModuleManager
import app.ads.sdk.module.ad.BannerAdData
import app.ads.sdk.module.ad.LoadedAd
import app.ads.sdk.module.registry.AdModuleRegistry
import app.ads.sdk.module.request.AdRequest
import app.ads.sdk.module.strategy.AdFillStrategy
import app.ads.sdk.module.strategy.NetworkAdFactory
import app.core.lib.ad.event.data.AdEventPayload
import app.core.lib.ad.load.AdEventHandler
import app.core.lib.ad.load.AdWaterfall
import com.applovin.mediation.ads.MaxAdView
import com.ironsource.mediationsdk.IronSource
import com.mopub.mobileads.MoPubView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BannerTest : AppTest() {
    private val calls = mutableListOf<String>()
    /**
     * Records each callback the banner reaches, so the gates are checked by what was called and in
     * what order.
     */
    private val cb = object : AdResultCallback() {
        override fun onFailed() { calls += "failed" }
        override fun onClicked() { calls += "clicked" }
    }
    private val m get() = AdController.bannerAd ?: BannerAdManager.getInstance()

    private fun shown(): UnityPlayerActivity = launch().get().also { idle(3) }

    /**
     * Walks up v's parents and is true when the banner root is one of them; a null v gives an
     * empty walk and false.
     */
    private fun inRoot(v: View?): Boolean =
        generateSequence(v?.parent) { it.parent }.any { it === m.rootView }

    @Test
    fun maxBannerShownAtBottomWithRevenue() {
        // After launch and three seconds, the root sits on the Unity player at the bottom centre
        // and holds the Max view with type 98. An ad_impression event naming appLovin must also
        // reach analytics.
        val a = shown()
        val root = m.rootView
        assertSame(a.mUnityPlayer, root.parent)
        assertEquals(View.VISIBLE, root.visibility)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (root.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(98, m.currentAd.adType)
        assertTrue(inRoot(m.maxAdView))
        assertTrue(analytics().toString(), analytics().any { it.startsWith("ad_impression") && "appLovin" in it })
    }

    @Test
    fun moPubFillsWhenMaxHasNone() {
        // With Max not filling, the MoPub view is bound and the ad's type is 50.
        MaxAdView.fill = false
        shown()
        assertEquals(50, m.currentAd.adType)
        assertTrue(inRoot(m.moPubAdView))
    }

    @Test
    fun ironSourceFillsWhenMaxAndMoPubHaveNone() {
        // With both earlier networks empty, the IronSource banner sits directly in adContainer,
        // and its init logs the app id read from resources.
        MaxAdView.fill = false
        MoPubView.fill = false
        shown()
        assertEquals(150, m.currentAd.adType)
        assertSame(m.adContainer, m.ironSourceBanner.parent)
        val appId = RuntimeEnvironment.getApplication().getString(R.string.ironsource_app_id)
        assertTrue(ShadowLog.getLogsForTag("IronSource").any { it.msg.startsWith("init $appId ") })
    }

    @Test
    fun clickReachesCallback() {
        shown()
        // The pending callback is set by hand, so the click reported next must land in cb.
        BannerAdManager.pendingCallback = cb
        BannerAdManager.notifyClicked(m, "any")
        assertEquals(listOf("clicked"), calls)
    }

    @Test
    fun closeTearsDownThenShowsAgainAfterFiveSeconds() {
        val a = shown()
        val old = m.rootView
        // Close must empty and hide the old root, drop the manager's root and remove its module.
        // Four seconds later nothing is back, and two seconds after that a new root is on the
        // Unity player and visible.
        m.closeButton.performClick()
        assertEquals(0, old.childCount)
        assertEquals(View.GONE, old.visibility)
        assertNull(m.rootView)
        assertNull(AdModuleManager.getInstance().getModule(m.virtualId))
        idle(4)
        assertNull(m.rootView)
        idle(2)
        assertSame(a.mUnityPlayer, m.rootView.parent)
        assertEquals(View.VISIBLE, m.rootView.visibility)
    }

    @Test
    fun refreshBindsNewAdInPlace() {
        shown()
        val root = m.rootView
        val ad = m.currentAd
        // Thirty seconds of looper time bring a refreshed ad, bound into the same root.
        idle(30)
        assertNotSame(ad, m.currentAd)
        assertSame(root, m.rootView)
        assertTrue(inRoot(m.maxAdView))
        // An IronSource try hides the banner and fails; the next ad bound in place shows it again.
        MaxAdView.fill = false; MoPubView.fill = false; IronSource.fill = false
        // Each call is followed by a second of looper time; after both, the root is expected to be
        // GONE while the manager keeps it.
        repeat(2) { m.showAd(); idle(1) }
        assertEquals(View.GONE, root.visibility)
        MaxAdView.fill = true
        m.showAd(); idle(1)
        assertSame(root, m.rootView)
        assertEquals(View.VISIBLE, root.visibility)
    }

    @Test
    fun configChangeReloads() {
        val store = ConfigStore.getInstance(m.context)
        // The stored config is applied inside putConfig, with no looper time, and sets virtual id
        // 20 with the switch on. The malformed one stored next turns the switch off.
        store.putConfig(772, "ad_config", "[{\"ad_switch\":1,\"ad_virtual_id\":20}]")
        assertEquals(20, m.virtualId)
        assertTrue(m.adSwitchOn)
        store.putConfig(772, "ad_config", "{")
        assertFalse(m.adSwitchOn)
    }

    @Test
    fun loadAndShowGates() {
        // With the SDK not started, loadAd and then showAd each add a failed, even with a parent
        // set. With the SDK started, no parent and the switch off, a load adds nothing even after
        // sixty seconds.
        val m = BannerAdManager.getInstance()
        BannerAdManager.sdkInitialized = false
        m.loadAd(cb)
        m.parentView = FrameLayout(RuntimeEnvironment.getApplication())
        m.parentParams = FrameLayout.LayoutParams(-2, -2)
        m.showAd()
        assertEquals(listOf("failed", "failed"), calls)
        BannerAdManager.sdkInitialized = true
        m.parentView = null
        m.adSwitchOn = false
        m.loadAd(cb)
        idle(60)
        assertEquals(2, calls.size)
    }

    @Test
    fun silentNetworkTimesOutToNextEntry() {
        // The handler never answers for network 50 and answers at once for 39, with a 2000 ms
        // timeout. One millisecond short of the timeout only 50 has been tried and no ad is ready;
        // at 2000 ms the waterfall moves on to 39.
        val tried = mutableListOf<Int>()
        val handler = object : AdEventHandler() {
            override fun getTimeoutMillis() = 2000L
            override fun load(c: AdEventCallback) {
                tried += networkType
                if (networkType == 39) c.onLoaded(AdEventPayload().apply { set(adUnitId, arrayListOf<Any>(Any())) })
            }
        }
        // A module built here, apart from AdModuleManager, whose configurator enables each request
        // and gives it this handler and a waterfall of 50 then 39.
        val module = AdModule(AdModule.Info(3001, 5), AdModuleRegistry())
        module.fillStrategy = AdFillStrategy(NetworkAdFactory())
        module.setRequestConfigurator { r ->
            r.enabled = true
            r.eventHandler = handler
            r.waterfall = AdWaterfall(AdWaterfall.AdWaterfallBuilder()
                .add(AdWaterfall.AdNetworkEntry(50, 1)).add(AdWaterfall.AdNetworkEntry(39, 1)))
        }
        module.load()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(1999))
        assertEquals(listOf(50), tried)
        assertNull(module.readyAd)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(50, 39), tried)
        assertEquals(50, module.readyAd.adType)
    }

    @Test
    fun closeButtonHiddenOnlyForTypes17_37_36() {
        shown()
        // After the same banner is shown, each of these types in turn must hide the close button,
        // and type 98 must show it again.
        for (t in listOf(17, 37, 36)) {
            m.updateCloseVisibility(t)
            assertEquals(View.GONE, m.closeButton.visibility)
        }
        m.updateCloseVisibility(98)
        assertEquals(View.VISIBLE, m.closeButton.visibility)
    }

    @Test
    fun findAdMatching() {
        // show builds a LoadedAd for the banner's module and marks it shown. A type-150 ad matches
        // only its own adUnitId. A type-98 or type-50 ad holding a view is returned for another
        // unit id, while a type-98 ad with no object gives null.
        val module = AdModuleManager.getInstance().getModule(m.virtualId)
        val ctx = RuntimeEnvironment.getApplication()
        fun show(type: Int, obj: Any?) = LoadedAd(module, AdRequest(), type, obj).also { module.shownAd = it }
        val iron = show(150, BannerAdData().apply { adUnitId = "u" })
        assertSame(iron, m.findAd("u"))
        assertNull(m.findAd("v"))
        // MaxAdView needs an activity, so one is created just for this ad.
        val max = show(98, MaxAdView("u", Robolectric.buildActivity(android.app.Activity::class.java).create().get()))
        assertSame(max, m.findAd("v"))
        show(98, null)
        assertNull(m.findAd("v"))
        val mo = show(50, MoPubView(ctx))
        assertSame(mo, m.findAd("v"))
    }
}

/*
 * Robolectric tests of app start-up on UnityPlayerActivity. They cover launch and ad SDK start,
 * the flags the application adds to started activities, the one-time public IP lookup, start with
 * ads off, the back key and gestures, memory and pause handling, and teardown on destroy. Helpers
 * read what the fakes log by tag, wait for the activity's threads, and report Unity as loaded.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import app.ads.flow.AdController
import app.ads.sdk.AdSdk
import app.ads.sdk.config.ConfigStore
import app.ads.sdk.module.AdModuleManager
import com.adsdk.core.reward.AdManager
import com.adsdk.core.util.GestureHandler
import com.identity.core.util.UserIdProvider
import com.sun.net.httpserver.HttpServer
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.config.AppConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.controller.AdLifecycleListener
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    /**
     * Counts the UnityPlayer log lines that begin with m, so a test can compare counts taken
     * before and after an action.
     */
    private fun count(m: String) = logs("UnityPlayer").count { it.startsWith(m) }
    /**
     * Joins each thread whose class name starts with the activity's class name, waiting up to
     * three seconds for each, so the threads the activity started have ended before their results
     * are checked.
     */
    private fun lookupDone() = Thread.getAllStackTraces().keys
        .filter { it.javaClass.name.startsWith(UnityPlayerActivity::class.java.name) }.forEach { it.join(3000) }
    /**
     * Sends FinishLoadingBridge through UnityEventHandler and runs the main looper for a second,
     * so any step posted from it has run before isUnityReady is read.
     */
    private fun ready(): Boolean {
        UnityEventHandler.getInstance().FinishLoadingBridge()
        idle(1)
        return UnityBridgeConfig.isUnityReady
    }

    @Test fun start() {
        assertTrue(app is GameApplication)
        val c = Robolectric.buildActivity(UnityPlayerActivity::class.java).create()
        val a = c.get()
        assertTrue(a.mUnityPlayer.isFocused)
        c.start().postCreate(null).resume().visible()
        assertEquals(Lifecycle.State.RESUMED, a.lifecycle.currentState)
        assertTrue(a.mUnityPlayer.isFocused)
        assertTrue(AdSdk.initialized)
        assertSame(app, AdSdk.appContext)
        // The user id from UserIdProvider must reach the AppLovin SDK during start; its fake logs
        // the call.
        assertTrue("setUserIdentifier " + UserIdProvider.getUserId(app) in logs("AppLovinSdk"))
        assertTrue(ready())
    }

    @Test fun startActivity() {
        val sa = shadowOf(app)
        // A plain activity start from the application context gets FLAG_ACTIVITY_NEW_TASK, an
        // AdActivity start also gets FLAG_ACTIVITY_CLEAR_TOP, and a null intent starts nothing.
        app.startActivity(Intent(app, UnityPlayerActivity::class.java))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, sa.nextStartedActivity.flags)
        app.startActivity(Intent().setClassName(app, "com.google.android.gms.ads.AdActivity"))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, sa.nextStartedActivity.flags)
        (app as GameApplication).startActivity(null)
        assertNull(sa.nextStartedActivity)
    }

    /**
     * The server first answers 500, so the first launch hits it once, reports nothing, and still
     * sets ipReported. The second launch then makes no request at all. With code 200 and the flag
     * cleared, the query value from the reply is reported. With the flag cleared again and no
     * server listening, the report is NULL.
     */
    @Test fun ipLookup() {
        val code = AtomicInteger(500)
        val hits = AtomicInteger()
        // Port 0 lets the system pick a free port, which is read back from s.address for the URL.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { e ->
            hits.incrementAndGet()
            val b = "{\"query\":\"q.x\"}".toByteArray()
            e.sendResponseHeaders(code.get(), b.size.toLong())
            e.responseBody.use { it.write(b) }
        }
        s.start()
        try {
            AppConfig.ipQueryUrl = "http://127.0.0.1:${s.address.port}/json"
            launch(); lookupDone()
            assertEquals(1, hits.get())
            assertEquals(listOf<String>(), logs("IpTracker"))
            assertTrue(AppConfig.ipReported)
            launch(); lookupDone()
            assertEquals(1, hits.get())
            code.set(200)
            AppConfig.ipReported = false
            launch(); lookupDone()
            assertEquals(listOf("reportIp q.x"), logs("IpTracker"))
        } finally {
            s.stop(0)
        }
        // The log keeps the earlier report, so two IpTracker lines are expected after this launch.
        AppConfig.ipQueryUrl = "http://127.0.0.1:9/"
        AppConfig.ipReported = false
        launch(); lookupDone()
        assertEquals(listOf("reportIp q.x", "reportIp NULL"), logs("IpTracker"))
    }

    @Test fun adsOff() {
        // ipReported is set first so no lookup runs and IpTracker stays silent. With adEnabled
        // false, the rewarded ad stays unready and Unity hears nothing until loading finishes,
        // then gets NotifyOpenAdsShow(1).
        AppConfig.ipReported = true
        AppConfig.adEnabled = false
        launch(); lookupDone()
        idle(3)
        assertFalse(AppConfig.adEnabled)
        assertEquals(listOf<String>(), logs("IpTracker"))
        assertFalse(AdController.adManager!!.isReady)
        assertEquals(listOf<String>(), unity())
        assertTrue(ready())
        assertEquals(listOf("PlatformToUnity.NotifyOpenAdsShow(1)"), unity())
    }

    @Test fun keysAndSecondLaunch() {
        // After launch the handler is disabled, bound to this activity and holding an
        // AdLifecycleListener, which is swapped here for a counting Runnable. A multiple-action
        // key is consumed with no back, one back key-down runs the Runnable once, and the two keys
        // add two injectEvent lines. A second activity keeps the same gesture listener and
        // disables the handler again. Its unity extra stays its own while the first activity's
        // reads empty.
        val a = launch().get()
        val g = GestureHandler.get()
        val d = g.gestureListener
        assertNotNull(d)
        assertFalse(g.enabled)
        assertSame(a, g.activity)
        assertTrue(g.lifecycle is AdLifecycleListener)
        var backs = 0
        g.enabled = true
        g.lifecycle = Runnable { backs++ }
        val n = count("injectEvent")
        assertTrue(a.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)))
        assertEquals(0, backs)
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, backs)
        assertEquals(n + 2, count("injectEvent"))
        val i = Intent(app, UnityPlayerActivity::class.java).putExtra("unity", "-x")
        val b = Robolectric.buildActivity(UnityPlayerActivity::class.java, i).setup().get()
        assertSame(d, g.gestureListener)
        assertFalse(g.enabled)
        assertEquals("", a.intent.getStringExtra("unity"))
        assertEquals("-x", b.intent.getStringExtra("unity"))
    }

    @Test fun memoryAndPause() {
        val c = launch()
        // Trim level 80 adds no lowMemory line; level 15 adds one.
        c.get().onTrimMemory(80)
        assertEquals(0, count("lowMemory"))
        c.get().onTrimMemory(15)
        assertEquals(1, count("lowMemory"))
        val p = count("pause")
        c.pause()
        assertEquals(p + 1, count("pause"))
        c.resume()
        // With unityPaused set, the next pause adds no pause line, so the count stays at p + 1.
        AdController.unityPaused = true
        c.pause()
        assertEquals(p + 1, count("pause"))
        // Flipping the orientation must keep the same activity instance, pass the change on once,
        // and destroy nothing.
        val turned = Configuration(c.get().resources.configuration)
        turned.orientation = if (turned.orientation == Configuration.ORIENTATION_LANDSCAPE) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        assertSame(c.get(), c.configurationChange(turned).get())
        assertEquals(listOf(1, 0), listOf(count("configurationChanged"), count("destroy")))
    }

    @Test fun destroy() {
        val c = launch()
        val m = AdController.adManager!!
        val store = ConfigStore.getInstance(app)
        // The listener key is the config id 772, the store's prefix and the setting name joined,
        // which is the form store.listeners is keyed by.
        val key = "772" + ConfigStore.prefix + "reward_virtual_id"
        assertTrue(m.configChangeListener in store.listeners[key]!!)
        assertNotNull(AdModuleManager.getInstance().getModule(m.virtualId))
        // Destroy must drop the rewarded manager's config listener, clear AdManager.instance,
        // remove its module and log one destroy; a later FinishLoadingBridge then no longer marks
        // Unity ready.
        c.pause().stop().destroy()
        assertFalse(store.listeners.containsKey(key))
        assertNull(AdManager.instance)
        assertNull(AdModuleManager.getInstance().getModule(m.virtualId))
        assertEquals(1, count("destroy"))
        assertFalse(ready())
    }
}

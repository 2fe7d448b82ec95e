/*
 * A manual run, not an assertion test. It serves the public-address look-up from a local HTTP
 * server, points AppConfig.ipQueryUrl at it before building the activity, and advances the main
 * looper for twenty simulated seconds. It then prints what reached Unity, the analytics and
 * IP-tracker logs, and where the banner was attached.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.os.Looper
import app.ads.flow.AdController
import com.sun.net.httpserver.HttpServer
import com.zentetec.gold.cash.maze.puzzle.trade.master.config.AppConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Starts the app as Android would, in Robolectric, and plays Unity's part: Unity finishes loading
 * once the activity is up. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // The public-address look-up answers from this machine.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Port 0 lets the OS pick a free port; every path answers 200 with the same fixed JSON
        // body.
        server.createContext("/") { exchange ->
            val body = "{\"query\":\"127.0.0.1\"}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        AppConfig.ipQueryUrl = "http://127.0.0.1:${server.address.port}/json/?fields=query"
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(UnityPlayerActivity::class.java, launch).setup().get()
        UnityEventHandler.getInstance().FinishLoadingBridge()
        // Twenty rounds of one simulated second each; the real 50 ms sleep gives background
        // threads, such as the HTTP look-up, time to post back before the next round.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
        }
        server.stop(0)

        println("Unity received:")
        ShadowLog.getLogsForTag("Unity").forEach { println("  " + it.msg) }
        // True only when the banner's root view is attached directly to the Unity player view.
        println("Banner root view on the Unity view: " + (AdController.bannerAd?.rootView?.parent === activity.mUnityPlayer))
        println("Analytics events:")
        ShadowLog.getLogsForTag("FirebaseAnalytics").forEach { println("  " + it.msg) }
        println("Public address reported: " + ShadowLog.getLogsForTag("IpTracker").map { it.msg })
    }
}

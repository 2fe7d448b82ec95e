/*
 * Tests that play Unity's side of the bridge: they call the UnityEventHandler singleton, sometimes
 * from worker threads, and check what reaches Unity through unity(), which observers fire and what
 * the getters return. Attribution and saved AB data are seeded in SharedPreferences through prefs
 * and buy. Results that depend on main-looper work are checked only after idle, which go wraps
 * around a call.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.os.Build
import android.os.Looper
import android.view.View
import app.ads.flow.AdController
import com.google.firebase.analytics.FirebaseAnalytics
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeObserver
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler
import f.b.a.g.a_2
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class BridgeTest : AppTest() {
    private val h get() = UnityEventHandler.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    private fun logs(t: String) = ShadowLog.getLogsForTag(t).map { it.msg }
    private fun go(f: () -> Unit) { f(); idle(1) }
    /**
     * u("A(1)") gives ["PlatformToUnity.A(1)"], the form that unity() entries take.
     */
    private fun u(vararg m: String) = m.map { "PlatformToUnity.$it" }
    private fun prefs(n: String) = app.getSharedPreferences(n, 0).edit()
    /**
     * Seeds the record the BuyChannelApi stub reads: c is the first-user type, d the user type (1
     * a buy user), with a fixed source "src" and campaign "cmp"; commit writes synchronously, so
     * the next bridge call sees it.
     */
    private fun buy(c: String, d: Int) = prefs("buy_channel").putString("c", c).putString("buyChannel", "src")
        .putString("campaign", "cmp").putInt("d", d).commit()

    class Rec : UnityBridgeObserver {
        val ev = mutableListOf<String>()
        // A trailing "!" marks a call made off the main looper, so the expected lists, which have
        // none, also require main-thread delivery.
        private fun add(s: String) { ev += s + if (Looper.getMainLooper().isCurrentThread) "" else "!" }
        override fun FinishLoadingBridge() = add("F")
        override fun EnterMainSceneBridge() = add("M")
        override fun EnterGameBridge() = add("G")
        override fun QuitGameBridge() = add("Q")
        override fun WatchVideoBridge() = add("W")
        override fun SetBannerActiveBridge(active: Boolean) = add("B$active")
        override fun PlayAdsBridge(type: Int, entrance: String) = add("P$type$entrance")
    }

    /**
     * Nothing is expected before idle; after it, the buy-channel message is expected exactly once,
     * although FinishLoadingBridge ran twice. Once Unity has loaded, setUseNetTime is expected to
     * reach it without idle.
     */
    @Test fun job() {
        launch(); idle(3)
        h.notifyBuyChannel(true)
        thread { h.FinishLoadingBridge() }.join()
        assertTrue(unity().isEmpty())
        go { thread { h.FinishLoadingBridge() }.join() }
        assertEquals(1, unity().count { "BuyChannel(1)" in it })
        h.setUseNetTime(true)
        assertEquals(u("SetUseNetWorkTime(1)"), unity().takeLast(1))
    }

    @Test fun observers() {
        val (a, b, o, x) = List(4) { Rec() }
        // Registering "a" again replaces o, and null or empty keys are expected to be refused, so
        // o and x must stay empty.
        h.registerObserver("a", o); h.registerObserver("a", a); h.registerObserver("b", b)
        h.registerObserver(null, x); h.registerObserver("", x)
        thread {
            h.FinishLoadingBridge(); h.EnterMainSceneBridge(); h.EnterGameBridge(); h.QuitGameBridge()
            h.WatchVideoBridge(); h.SetBannerActiveBridge(false); h.PlayAdsBridge(2, "e")
        }.join()
        idle(1)
        val all = listOf("F", "M", "G", "Q", "W", "Bfalse", "P2e")
        assertEquals(listOf(all, all, listOf()), listOf(a.ev, b.ev, o.ev + x.ev))
        assertTrue(h.unRegisterObserver("a"))
        assertFalse(h.unRegisterObserver("a") || h.unRegisterObserver(null))
        go { h.EnterGameBridge() }
        assertEquals(listOf(all, all + "G"), listOf(a.ev, b.ev))
        h.clearAllObserver()
        go { h.EnterGameBridge() }
        assertEquals(all + "G", b.ev)
    }

    /**
     * Before Unity is ready, messages are held. A flush sends one per kind, with the last value
     * winning (UnityLog(0), Response(b)), six in all, and a second flush sends nothing. The order
     * of the flush is not checked, hence the sorting.
     */
    @Test fun pending() {
        h.openUnityLog(true); h.openUnityLog(false); h.setUseNetTime(true); h.notifyBuyChannel(false)
        h.notifyBaseDataUpdate(); h.notifyOpenAdsShow(); h.sendResponseToUnity("a"); h.sendResponseToUnity("b")
        assertTrue(unity().isEmpty())
        h.sendAllPendingMessage(); h.sendAllPendingMessage()
        val n = arrayOf("NotifyBaseDataUpdate()", "NotifyOpenAdsShow(1)")
        assertEquals(u("UnityLog(0)", "SetUseNetWorkTime(1)", "NotifyBuyChannel(0)", "Response(b)", *n).sorted(), unity().sorted())
        // Once isUnityReady is set, each call is expected to go out at once and in call order;
        // drop(6) skips the flushed six.
        UnityBridgeConfig.isUnityReady = true
        h.openUnityLog(true); h.setUseNetTime(false); h.notifyBuyChannel(true)
        h.notifyBaseDataUpdate(); h.notifyOpenAdsShow(); h.sendResponseToUnity("c")
        assertEquals(u("UnityLog(1)", "SetUseNetWorkTime(0)", "NotifyBuyChannel(1)", *n, "Response(c)"), unity().drop(6))
    }

    @Test fun abData() {
        val p = "[{\"cfg_tb_id\":0,\"cfg_id\":0,"
        fun sw(v: String) = "$p\"switch\":\"$v\"}]"
        assertEquals(sw("0"), h.GetABDataByIdBridge(728))
        assertEquals("$p\"subscribe_switch\":\"1\",\"subscribe_style\":30,\"bubble_cd\":60,\"bubble_logic\":2}]",
            h.GetABDataByIdBridge(638))
        assertEquals("$p\"switch_norm\":\"0\"}]", h.GetABDataByIdBridge(842))
        assertEquals("", h.GetABDataByIdBridge(1))
        // An organic user of type 0 gives switch "0" above; a buy user type (organic, 1) or a
        // non-organic first-user type (fb, 0) is each expected to give "1".
        for ((c, d) in listOf("organic" to 1, "fb" to 0)) { buy(c, d); assertEquals(sw("1"), h.GetABDataByIdBridge(728)) }
        // A value saved under key_event_data728 is expected back as it is, ahead of the derived
        // one.
        prefs("app_prefs").putString("key_event_data728", "kept").commit()
        assertEquals("kept", h.GetABDataByIdBridge(728))
    }

    @Test fun channel() {
        fun ch() = listOf(h.GetUtmSourceBridge(), h.GetCampaignBridge(), h.GetUserFromBridge())
        assertEquals(listOf("organic", "", 0), ch())
        buy("fb", 1)
        assertEquals(listOf("src", "cmp", 1), ch())
        // The whole map is compared, so the info must hold exactly these nine keys; user_type 1
        // comes from buy("fb", 1) above.
        val j = JSONObject(h.GetDevicesInfoBridge())
        val want = mapOf("app_version_number" to a_2.a(app), "channel" to a_2.b(app), "country" to a_2.c(app),
            "did" to a_2.d(app), "lang" to a_2.e(app), "net_type" to a_2.f(app), "phone_model" to Build.MODEL,
            "system_version_name" to Build.VERSION.RELEASE, "user_type" to 1)
        assertEquals(want, j.keys().asSequence().associateWith { j.get(it) })
        assertEquals(1, h.GetVersionCodeBridge())
    }

    @Test fun uploads() {
        // This is a fresh handler, not the singleton; before setFirebaseAnalytics is called, the
        // upload is expected to throw Kotlin's uninitialized lateinit error.
        val f = UnityEventHandler()
        assertThrows(UninitializedPropertyAccessException::class.java) { f.UploadAfEvent("ev") }
        f.setFirebaseAnalytics(FirebaseAnalytics.getInstance(app))
        f.UploadAfEvent("ev")
        // The AppsFlyer stub logs the name and the values, here "ev null"; two entries in all
        // means exactly one analytics event.
        assertEquals(listOf("ev null", "ev null"), logs("AppsFlyer").takeLast(1) + analytics())
        // Uploads made from a worker thread are expected in the log only after idle; a null field
        // leaves an empty slot between the separators.
        thread { h.Upload103Bridge("op", "d", "e", "t", "r"); h.Upload103Bridge("op", null, "e", "t", "r") }.join()
        assertTrue(logs("StatisticUploader").isEmpty())
        idle(1)
        assertEquals(listOf("103||op||d||e||t||r", "103||op||||e||t||r"), logs("StatisticUploader"))
    }

    @Test fun listener() {
        val act = launch().get(); idle(3)
        val root = AdController.bannerAd!!.rootView
        go { h.SetBannerActiveBridge(false) }
        assertEquals(View.GONE, root.visibility)
        assertFalse(UnityBridgeConfig.bannerVisible)
        go { h.SetBannerActiveBridge(true) }
        assertEquals(View.VISIBLE, root.visibility)
        val scene = AdController.sceneAd!!
        assertTrue(scene.isReady)
        go { h.EnterGameBridge() }
        assertFalse(scene.isReady)
        go { h.EnterMainSceneBridge() }
        assertTrue(scene.isReady)
        go { h.PlayAdsBridge(1, "e") }
        assertFalse(scene.isReady || analytics().any { "REWARDED" in it })
        go { h.PlayAdsBridge(2, "e") }
        assertTrue(analytics().any { "REWARDED" in it })
        go { h.QuitGameBridge() }
        assertTrue(act.isFinishing)
    }
}

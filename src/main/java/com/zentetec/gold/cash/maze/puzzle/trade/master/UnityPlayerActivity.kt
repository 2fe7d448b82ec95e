/*
 * Hosts the Unity player as the whole content view and forwards lifecycle, memory, focus, key and
 * touch events to it, while wiring ad, analytics and gesture helpers around it. onCreate builds
 * the player first, then sets up banner, reward, scene and open ads inside a block guarded by the
 * shared AdController.initialized flag. onPause and onResume share AdController state: a loading
 * dialog still visible at pause sets resumedFromAd, which the next onResume turns into a failed
 * video result, and the loading timeout is cancelled on pause and posted again on resume.
 * onDestroy tears down the reward ad manager and its module, then kills the process.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.ads.sdk.AdSdk
import app.ads.banner.BannerAdManager
import app.ads.sdk.config.ConfigStore
import app.ads.sdk.module.AdModuleManager
import com.adsdk.core.openad.OpenAdManager
import com.adsdk.core.reward.AdManager
import com.adsdk.core.scene.SceneAd
import app.ads.sdk.util.AssetTextReader
import com.adsdk.core.util.GestureHandler
import com.adsdk.core.util.GestureListenerImpl
import com.applovin.sdk.AppLovinSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.identity.core.util.UserIdProvider
import com.ironsource.mediationsdk.IronSource
import com.zentetec.gold.cash.maze.puzzle.trade.master.ads.LoadingAdDialogFragment
import com.zentetec.gold.cash.maze.puzzle.trade.master.config.AppConfig
import app.ads.flow.AdController
import com.zentetec.gold.cash.maze.puzzle.trade.master.controller.AdLifecycleListener
import app.ads.flow.AdCallbackListener
import app.ads.flow.AdImpressionListener
import app.ads.flow.AdImpressionTracker
import app.ads.flow.ConfigListener
import app.ads.flow.ForegroundListener
import app.ads.flow.StartListener
import com.zentetec.gold.cash.maze.puzzle.trade.master.ads.LoadingTimeoutTask
import com.zentetec.gold.cash.maze.puzzle.trade.master.observer.UnityBridgeListener
import com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent.UnityEventHandler
import com.screen.util.ScreenAdapter
import com.tracking.core.ip.ActivityTracker
import com.unity3d.player.UnityPlayer
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class UnityPlayerActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate and read by every other override, so they rely on onCreate having run
     * first.
     */
    lateinit var mUnityPlayer: UnityPlayer
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onNewIntent(intent: Intent) {
        // Replaces the stored intent so later getIntent calls see the new one, not the launch
        // intent.
        setIntent(intent)
        mUnityPlayer.newIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * Returns its argument unchanged; onCreate passes the "unity" extra through it, with a missing
     * extra becoming an empty string.
     */
    fun updateUnityCommandLineArguments(cmdLine: String): String {
        return cmdLine
    }

    override fun onCreate(bundle: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The loading dialog is one shared object with no public constructor, so a restored
        // activity is handed that object instead of a new one.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == LoadingAdDialogFragment::class.java.name) LoadingAdDialogFragment
                else super.instantiate(classLoader, className)
        }
        // The factory is set before super.onCreate because super.onCreate is where saved fragments
        // are recreated through it.
        super.onCreate(bundle)
        intent.putExtra(
            "unity",
            updateUnityCommandLineArguments(intent.getStringExtra("unity") ?: "")
        )
        // The "unity" extra is rewritten just above, so the player is built with the intent
        // already updated.
        mUnityPlayer = UnityPlayer(this)
        setContentView(mUnityPlayer)
        mUnityPlayer.requestFocus()
        // Exposes this activity to other code through the companion field.
        instance = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        AdController.analytics = firebaseAnalytics

        UnityEventHandler.getInstance().setFirebaseAnalytics(firebaseAnalytics)

        // Report the public IP once, on the first launch
        if (!AppConfig.ipReported) {
            // The lookup runs on its own thread because network calls on the main thread are
            // rejected by Android.
            object : Thread() {
                override fun run() {
                    try {
                        val httpURLConnection =
                            URL(AppConfig.ipQueryUrl).openConnection() as HttpURLConnection
                        // A non-200 response reports nothing, while an IOException or
                        // JSONException reports the string "NULL".
                        if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                            val inputStream: InputStream = httpURLConnection.inputStream
                            val bufferedReader =
                                BufferedReader(InputStreamReader(inputStream, "gb2312"))
                            val stringBuilder = StringBuilder()
                            while (true) {
                                val readLine = bufferedReader.readLine()
                                if (readLine == null) {
                                    break
                                }
                                stringBuilder.append(readLine)
                            }
                            inputStream.close()
                            // The body must be a JSON object with a string "query"; if that key is
                            // missing, getString throws JSONException and "NULL" is reported.
                            val responseObject = JSONObject(stringBuilder.toString())
                            ActivityTracker.reportIp(responseObject.getString("query"), this@UnityPlayerActivity)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ActivityTracker.reportIp("NULL", this@UnityPlayerActivity)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ActivityTracker.reportIp("NULL", this@UnityPlayerActivity)
                    }
                }
            }.start()
            // The flag is set as soon as the thread starts, not when it succeeds, so a failed
            // lookup is not retried on a later launch.
            AppConfig.ipReported = true
        } else if (AppConfig.isAdOff()) {
            AppConfig.adEnabled = false
        }

        // 初始化 Applovin Max Sdk
        AppLovinSdk.getInstance(this).setMediationProvider("max")
        // The mediation provider is set before initializeSdk so the SDK starts with it.
        AppLovinSdk.initializeSdk(this)
        AppLovinSdk.getInstance(this).setUserIdentifier(UserIdProvider.getUserId(this))

        // 广告初始化（各家广告）
        if (!AdController.initialized) {
            AdController.activity = this
            AdController.bannerAd = BannerAdManager.getInstance()
            // The listener is attached before loadConfig so the result of that load can reach it.
            AdController.bannerAd!!.configListener = ForegroundListener
            AdController.bannerAd!!.loadConfig()

            val hostActivity = AdController.activity!!
            // The condition is tested again inside the lock so two threads cannot both build an
            // AdManager; an existing initialized instance is reused.
            if (AdManager.instance == null || !AdManager.initialized) {
                synchronized(AdManager::class.java) {
                    if (AdManager.instance == null || !AdManager.initialized) {
                        AdManager.instance = AdManager(hostActivity)
                    }
                }
            }
            val adManager = AdManager.instance
            AdController.adManager = adManager
            if (adManager != null) {
                adManager.adListener = AdCallbackListener()
                adManager.revenueListener = AdImpressionListener
            }
            AdController.loadConfig()

            // Create and initialize the scene ad only if it is not registered yet
            var sceneAd: SceneAd? = null
            // sceneAd stays null when "SceneAd" is already registered or reflection fails, so the
            // setup block below only runs for a newly created instance.
            if (!AdSdk.sceneAds.containsKey("SceneAd")) {
                try {
                    sceneAd = SceneAd::class.java.newInstance()
                    AdSdk.sceneAds["SceneAd"] = sceneAd
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
            if (sceneAd != null) {
                if (!AdSdk.initialized) {
                    // Throws out of onCreate when AdSdk is not initialized, leaving
                    // AdController.initialized false.
                    throw IllegalStateException("advertising sdk has not init")
                }
                if (!sceneAd.initialized) {
                    // With sceneType 1 the asset read below is "sceneId-1.txt".
                    sceneAd.sceneType = 1
                    sceneAd.context = AdSdk.appContext
                    ConfigStore.getInstance(sceneAd.context).addListener(772, "ad_config", sceneAd)
                    // State is restored before the asset is read, so an existing asset overrides
                    // the restored sceneId and a missing one keeps it.
                    sceneAd.restoreState()
                    val sceneId = AssetTextReader.readText("sceneId-" + sceneAd.sceneType + ".txt")
                    if (sceneId != null) {
                        sceneAd.sceneId = Integer.valueOf(sceneId)
                    }
                    sceneAd.refresh()
                    sceneAd.initialized = true
                }
            }
            // Reads back whatever is registered under "SceneAd", so a scene ad registered earlier
            // is also started here.
            AdController.sceneAd = AdSdk.sceneAds["SceneAd"]
            if (AdController.sceneAd != null) {
                AdController.sceneAd!!.configListener = StartListener
                AdController.sceneAd!!.start()
                AdController.sceneAd!!.revenueListener = AdImpressionTracker
            }
            AdController.loadSceneAd()

            // When ads are off no open ad is loaded, and Unity is told through notifyOpenAdsShow
            // instead.
            if (!AppConfig.isAdOff()) {
                OpenAdManager.get().apply {
                    listener = ConfigListener
                    load()
                }

                AdController.prepareAd()

            } else {
                UnityEventHandler.getInstance().notifyOpenAdsShow()
            }
            // Set last, so an exception thrown earlier in this block leaves it false.
            AdController.initialized = true
        }

        ScreenAdapter.setup(this)

        //gesture
        GestureHandler.get().apply {
            activity = this@UnityPlayerActivity
            enabled = false

            if (gestureListener == null) {
                gestureListener = GestureListenerImpl(this)
                gestureDetector = GestureDetector(activity, gestureListener)
            }
        }

        //gesture lifecycle listener
        GestureHandler.get().lifecycle = AdLifecycleListener()

        //事件监听
        UnityEventHandler.getInstance().registerObserver(
            UnityPlayerActivity::class.java.simpleName,
            UnityBridgeListener()
        )
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        // Teardown of the reward ad manager only runs when one was created in onCreate.
        AdController.adManager?.let { adManager ->
            val store = ConfigStore.getInstance(adManager.context)
            val configChangeListener = adManager.configChangeListener
            // The callback is removed from the listener list for key "772" + prefix +
            // "reward_virtual_id". The key is dropped when its list becomes empty, so no empty
            // entry is left behind.
            if (!TextUtils.isEmpty("reward_virtual_id") && store.listeners != null && configChangeListener != null) {
                // For example, a prefix "p" gives the key "772preward_virtual_id".
                val key = "772" + ConfigStore.prefix + "reward_virtual_id"
                if (store.listeners!!.containsKey(key)) {
                    val listeners = store.listeners!![key]
                    listeners!!.remove(configChangeListener)
                    if (listeners.size == 0) {
                        store.listeners!!.remove(key)
                    }
                }
            }

            // A null token removes every pending callback and message on the handler.
            adManager.handler.removeCallbacksAndMessages(null)

            adManager.rewardedAd?.apply {
                destroy()
                adManager.rewardedAd = null
            }

            //remove module
            val manager = AdModuleManager.getInstance()
            val virtualId = adManager.virtualId
            // The module is taken out of the registry by the manager's virtualId, then its own
            // entry, callbacks and pending items are cleared.
            val module = manager.registry.modules.remove(virtualId)
            if (module != null) {
                module.registry.remove(module.info.virtualId)
                module.handler.removeCallbacksAndMessages(null)
                module.destroy()
                module.pending.clear()
            }
            manager.registry.remove(virtualId)
            if (AdSdk.AdSdkConfig.debugLog) {
                String.format("[position:%d] destroyModule", virtualId)
            }
            // Clearing both fields makes the next onCreate build a new AdManager instead of
            // reusing this one.
            AdManager.instance = null
            AdManager.initialized = false
        }

        UnityEventHandler.getInstance().unRegisterObserver(UnityPlayerActivity::class.java.simpleName)

        mUnityPlayer.destroy()
        super.onDestroy()
        // Killing the process drops all static state, so the next launch runs the one-time setup
        // in onCreate again.
        Process.killProcess(Process.myPid())
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mUnityPlayer.lowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Other levels only reach super.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer.configurationChanged(newConfig)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer.windowFocusChanged(hasFocus)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_MULTIPLE events go straight to the player; the others go through normal
        // dispatch, which reaches onKeyDown and onKeyUp.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) {
            mUnityPlayer.injectEvent(event)
        } else super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is passed to GestureHandler and also injected into the player, and the player's
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GestureHandler.get().back()
        }
        return mUnityPlayer.injectEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return mUnityPlayer.injectEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every touch before the player does.
        GestureHandler.get().gestureDetector?.onTouchEvent(event)
        return mUnityPlayer.injectEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return mUnityPlayer.injectEvent(event)
    }

    override fun onPause() {
        AdController.adManager?.let { adManager ->
            IronSource.onPause(adManager.context)
        }

        // dismissAllowingStateLoss avoids an exception if the state has already been saved;
        // resumedFromAd records that the ad flow was cut off.
        if (LoadingAdDialogFragment.isAdded && LoadingAdDialogFragment.isVisible) {
            AdController.resumedFromAd = true
            LoadingAdDialogFragment.dismissAllowingStateLoss()
        }
        // Both pending tasks are cancelled so neither fires while the activity is paused.
        AdController.retryTask?.let {
            AdController.handler.removeCallbacks(it)
        }
        AdController.timeoutRunnable?.let {
            AdController.handler.removeCallbacks(it)
        }
        super.onPause()
        // When AdController.unityPaused is set, the player is not paused again here.
        if (!AdController.unityPaused) {
            mUnityPlayer.pause()
        }
    }

    override fun onResume() {
        AdController.adManager?.let { adManager ->
            IronSource.onResume(adManager.context)
        }

        // removeCallbacks before postDelayed keeps a single pending copy, which fires 10000 ms,
        // that is 10 s, after each resume.
        if (AdController.timeoutRunnable == null) {
            AdController.timeoutRunnable = LoadingTimeoutTask
        }
        AdController.handler.removeCallbacks(AdController.timeoutRunnable!!)
        AdController.handler.postDelayed(AdController.timeoutRunnable!!, 10000)

        // A dialog dismissed in onPause ends as a failed video result with reward "0", sent once
        // because the flag is cleared right after.
        if (AdController.resumedFromAd) {
            AdController.sendVideoResult(false, "0")
            AdController.resumedFromAd = false
        }
        super.onResume()
        mUnityPlayer.resume()
    }

    override fun onStart() {
        // The player is also resumed in onResume, so it gets resume twice when the activity
        // becomes visible.
        mUnityPlayer.resume()
        mUnityPlayer.windowFocusChanged(true)
        super.onStart()
    }

    override fun onStop() {
        // The player is paused here as well, so it stays paused even when onPause skipped pause
        // because unityPaused was set.
        mUnityPlayer.pause()
        mUnityPlayer.windowFocusChanged(false)
        super.onStop()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: UnityPlayerActivity? = null
    }
}

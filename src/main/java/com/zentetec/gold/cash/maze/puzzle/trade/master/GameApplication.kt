/*
 * Application subclass that, at process start, configures logging, launcher and ad libraries and
 * controls how activities are launched from the application context. attachBaseContext installs
 * MultiDex before onCreate runs. onCreate stores this instance in the companion field before any
 * SDK setup, so getAppContext works for code that runs later. initSdks looks up the current
 * process name and passes it to LauncherSdk before LauncherSdk.init.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.multidex.MultiDex
import app.ads.sdk.AdSdk
import com.cs.bd.buychannel.BuyChannelApi
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import vendor.feature.launcher.LauncherSdk
import vendor.game.app.manager.AppManager
import app.ads.sdk.util.AssetTextReader
import vendor.kit.android.app.sdk.core.runtime.lifecycle.ActivityLifecycleTracker
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeConfig
import vendor.kit.android.app.sdk.core.runtime.lifecycle.startup.StartupInitializer

class GameApplication : Application() {

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/zentetec/gold/cash/maze/puzzle/trade/master/GameApplication;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        // Taken after super.onCreate, so the recorded time follows base Application setup.
        UnityBridgeConfig.appStartTime = System.currentTimeMillis()
        application = this
        AssetTextReader.setDebug(false)
        AdSdk.AdSdkConfig.debugLog = false
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        // buyChannel
        BuyChannelApi.preInit(true, this)
        initSdks()
        StartupInitializer.init()
        AppManager.getInstance().init(this)
    }

    companion object {
        @JvmField
        var application: Application? = null

        @JvmStatic
        fun getAppContext(): Context {
            // Falls back to the Application itself when applicationContext is null; if onCreate
            // has not yet assigned application, the !! throws NullPointerException.
            return application?.applicationContext ?: application!!
        }

    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Both the androidx and the support-library MultiDex installers run here, before onCreate.
        MultiDex.install(this)
        android.support.multidex.MultiDex.install(this)
    }

    /** 初始化各种sdk */
    fun initSdks() {
        // name of the current process, null if it cannot be found
        var processName = try {
            // processName ends up null when the lookup throws or no running process has this pid,
            // and that null goes unchanged to setProcessInfo.
            val pid = android.os.Process.myPid()
            getSystemService(Context.ACTIVITY_SERVICE).run {
                this as ActivityManager
                this.runningAppProcesses.find { it.pid == pid }.run { this?.processName }
            }
        } catch (e: Exception) {
            null
        }

        LauncherSdk.setProcessInfo(processName, resources.getString(R.string.app_alias))
        // UnityPlayerActivity is the only activity class handed to the launcher library.
        LauncherSdk.init(
            this, arrayOf<Class<*>>(
                UnityPlayerActivity::class.java
            ),
            resources.getString(R.string.chn_alias),
            false
        )

        LauncherSdk.getInstance(this)
            .setEnabled(true)
        LauncherSdk.getInstance(this)
            .setExtraEnabled(false)
    }

    override fun startActivity(intent: Intent?) {
        if (intent != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val componentName = intent.getComponent()
            if (componentName != null) {
                if (TextUtils.equals(
                        componentName.className,
                        "com.google.android.gms.ads.AdActivity"
                    )
                ) {
                    // Only the Google Mobile Ads AdActivity component also gets
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
        }
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            // A null intent gets no flags and never reaches super.startActivity.
            return
        }
        super.startActivity(intent)
    }
}

package vendor.kit.android.app.sdk.core.runtime.lifecycle.startup

import app.ads.sdk.AdSdk
import com.zentetec.gold.cash.maze.puzzle.trade.master.GameApplication

object StartupInitializer {
    /** Starts the ad SDK; the application must be set. */
    fun init() {
        AdSdk.init(GameApplication.getAppContext())
    }
}

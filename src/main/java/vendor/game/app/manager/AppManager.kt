package vendor.game.app.manager

import android.app.Application
import app.ads.sdk.config.ConfigStore

object AppManager {
    fun getInstance() = this

    /** Opens the config store, so configs are read from the start. */
    fun init(app: Application) {
        ConfigStore.getInstance(app)
    }
}

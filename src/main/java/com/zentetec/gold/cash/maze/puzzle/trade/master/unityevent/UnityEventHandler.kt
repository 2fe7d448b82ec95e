/*
 * Connects the Unity game with the Android side in both directions. Bridge calls coming in through
 * the UnityBridgeObserver methods are posted to the main looper and passed on to every observer
 * registered under a string key, while the Get methods answer at once with channel, device,
 * version and A/B configuration data. Messages going out target the PlatformToUnity object; until
 * UnityBridgeConfig.isUnityReady is true they are parked in messageMap, one slot per method name,
 * and sendAllPendingMessage delivers them. getInstance hands out one shared instance, and
 * setFirebaseAnalytics has to run before UploadAfEvent.
 */
package com.zentetec.gold.cash.maze.puzzle.trade.master.unityevent

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.cs.bd.buychannel.BuyChannelApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.zentetec.gold.cash.maze.puzzle.trade.master.GameApplication
import com.zentetec.gold.cash.maze.puzzle.trade.master.abtest.ABTestManager
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeConfig
import com.zentetec.gold.cash.maze.puzzle.trade.master.bridge.UnityBridgeObserver
import com.zentetec.gold.cash.maze.puzzle.trade.master.pref.PreferenceDelegate
import com.unity3d.player.UnityPlayer
import f.b.a.g.a_2
import f.f.b.b_2
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements UnityBridgeObserver itself so it can take the bridge calls and relay each one to its
 * own observers.
 */
class UnityEventHandler constructor(): UnityBridgeObserver {

    /**
     * Null until the first registerObserver call; because entries are keyed by the name given
     * there, registering again under the same key replaces the earlier observer.
     */
    private var mObservers: HashMap<String?, UnityBridgeObserver>? = null
    /**
     * Bound to the main looper, so every posted bridge call and upload runs on the UI thread
     * whatever thread called in.
     */
    private val mHandler: Handler
    var mContext: Context
    /**
     * Must be set through setFirebaseAnalytics before UploadAfEvent runs, or reading this lateinit
     * property throws.
     */
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    // Messages kept until Unity is ready to receive them
    private var messageMap: HashMap<String, String>


    init {
        mHandler = Handler(Looper.getMainLooper())
        mContext = GameApplication.getAppContext()
        messageMap = HashMap<String, String>()
    }

    companion object {
        /**
         * Volatile so the null check outside the lock sees an instance fully built by another
         * thread.
         */
        @Volatile
        private var instance: UnityEventHandler? = null

        const val TAG: String = "UnityEventHandler"

        /**
         * Double-checked locking: only calls made while the instance is still null take the class
         * lock, and the inner check stops two racing threads from building two instances.
         */
        @JvmStatic
        fun getInstance(): UnityEventHandler {
            if (instance == null) {
                synchronized(UnityEventHandler::class) {
                    if (instance == null) {
                        instance = UnityEventHandler()
                    }
                }
            }
            return instance!!
        }
    }

    override fun FinishLoadingBridge() {
        // The observer map is read when the runnable runs, not when it is posted, so an observer
        // registered in between is still notified.
        mHandler.post(object : Runnable {

            override fun run() {
                mObservers?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    for (observer in it.values) {
                        observer.FinishLoadingBridge()
                    }
                }
            }
        })
    }

    /**
     * Same post-and-relay pattern as FinishLoadingBridge; the order in which observers are called
     * follows the HashMap and is not fixed.
     */
    override fun EnterMainSceneBridge() {
        mHandler.post(object : Runnable {

            override fun run() {
                mObservers?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    for (observer in it.values) {
                        observer.EnterMainSceneBridge()
                    }
                }
            }

        })
    }

    override fun EnterGameBridge() {
        mHandler.post(object : Runnable {

            override fun run() {
                mObservers?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    for (observer in it.values) {
                        observer.EnterGameBridge()
                    }
                }
            }

        })
    }

    /**
     * detail may be null here; Upload103Task uploads it as empty text.
     */
    fun Upload103Bridge(operationCode: String, detail: String?, entrance: String, tab: String, remark: String) {
        // Posting to the same handler keeps the upload on the main thread and in order with the
        // observer dispatches posted before it.
        mHandler.post(Upload103Task(operationCode, detail, entrance, tab, remark))
    }

    override fun QuitGameBridge() {
        mHandler.post(object : Runnable {

            override fun run() {
                mObservers?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    for (observer in it.values) {
                        observer.QuitGameBridge()
                    }
                }
            }

        })
    }

    override fun WatchVideoBridge() {
        mHandler.post(object : Runnable {

            override fun run() {
                mObservers?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    for (observer in it.values) {
                        observer.WatchVideoBridge()
                    }
                }
            }

        })
    }

    override fun SetBannerActiveBridge(active: Boolean) {
        mHandler.post(object : Runnable {

            override fun run() {
                mObservers?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    for (observer in it.values) {
                        observer.SetBannerActiveBridge(active)
                    }
                }
            }

        })
    }

    /**
     * The runnable captures type and entrance, so each observer gets the values as they were at
     * the time of the call.
     */
    override fun PlayAdsBridge(type: Int, entrance: String) {
        mHandler.post(object : Runnable {

            override fun run() {
                mObservers?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    for (observer in it.values) {
                        observer.PlayAdsBridge(type, entrance)
                    }
                }
            }

        })
    }

    /**
     * Returns the JSON text for an A/B config id: a value stored under key_event_data plus the id
     * wins; otherwise ids 728, 638 and 842 have built-in defaults, and any other id yields an
     * empty string, never null.
     */
    fun GetABDataByIdBridge(dataId: Int): String? {
        ABTestManager.getInstance()

        val buyChannelBean = BuyChannelApi.getBuyChannelBean(GameApplication.getAppContext())
        // isNew is 0 only when the bean's c equals "organic" and ABTestManager.isBuyUser() is
        // false; every other case gives 1, and only id 728 uses it.
        val isNew = if (buyChannelBean.c.equals("organic") && !ABTestManager.isBuyUser()) {
            0
        } else {
            1
        }

        var data = ""
        // Stored data takes precedence over the built-in defaults
        val testStringData by PreferenceDelegate("key_event_data$dataId", "")
        // Example: dataId 728 reads key_event_data728; if that is empty and the user is organic
        // and not a buy user, the result is the array with switch "0".
        if (testStringData.isNotEmpty()) {
            data = testStringData
        } else {
            when (dataId) {
                728 -> {
                    if (isNew == 0) {
                        data = "[{\"cfg_tb_id\":0,\"cfg_id\":0,\"switch\":\"0\"}]"
                    } else {
                        data = "[{\"cfg_tb_id\":0,\"cfg_id\":0,\"switch\":\"1\"}]"
                    }
                }

                638 -> {
                    data = "[{\"cfg_tb_id\":0,\"cfg_id\":0,\"subscribe_switch\":\"1\",\"subscribe_style\":30,\"bubble_cd\":60,\"bubble_logic\":2}]"
                }

                842 -> {
                    data = "[{\"cfg_tb_id\":0,\"cfg_id\":0,\"switch_norm\":\"0\"}]"
                }
            }
        }
        return data
    }

    /**
     * Each of these calls fetches the buy-channel bean again rather than caching it, so later
     * changes to the channel are reflected.
     */
    fun GetUtmSourceBridge(): String {
        return BuyChannelApi.getBuyChannelBean(mContext).buyChannel
    }

    fun GetGoogleAdIDBridge(): String {
        return b_2.e(mContext)
    }

    fun GetCountryCodeBridge(): String {
        return a_2.c(mContext)
    }

    fun GetCampaignBridge(): String {
        return BuyChannelApi.getBuyChannelBean(mContext).campaign
    }

    /**
     * Builds one flat JSON object of app, device and channel fields; a JSONException from put is
     * swallowed, so the keys added before it are still returned.
     */
    fun GetDevicesInfoBridge(): String {
        val beanFromCsByChannels = BuyChannelApi.getBuyChannelBean(mContext)
        val json = JSONObject()
        try {
            json.put("app_version_number", a_2.a(mContext))
            json.put("channel", a_2.b(mContext))
            json.put("country", a_2.c(mContext))
            json.put("did", a_2.d(mContext))
            json.put("lang", a_2.e(mContext))
            json.put("net_type", a_2.f(mContext))
            json.put("phone_model", Build.MODEL)
            json.put("system_version_name", Build.VERSION.RELEASE)
            json.put("user_type", beanFromCsByChannels.d)
        } catch (e: JSONException) {
        }
        return json.toString()
    }

    fun GetUserFromBridge(): Int {
        return BuyChannelApi.getBuyChannelBean(mContext).d
    }

    /**
     * Logs the same event name, with no parameters, to AppsFlyer and to Firebase Analytics.
     */
    fun UploadAfEvent(parameterName: String) {
        AppsFlyerLib.getInstance().logEvent(mContext, parameterName, null)
        mFirebaseAnalytics.logEvent(parameterName, null)
    }

    /**
     * When Unity is not ready the argument is parked under the method name, so a second Response
     * queued before the flush replaces the first.
     */
    fun sendResponseToUnity(arg: String) {
        if (UnityBridgeConfig.isUnityReady) {
            UnityPlayer.UnitySendMessage("PlatformToUnity", "Response", arg);
        } else {
            messageMap.put("Response", arg);
        }
    }

    fun setFirebaseAnalytics(firebaseAnalytics: FirebaseAnalytics) {
        mFirebaseAnalytics = firebaseAnalytics
    }

    /**
     * Booleans cross the bridge as "1" or "0", both when sent directly and when parked.
     */
    fun openUnityLog(isOpen: Boolean) {
        if (UnityBridgeConfig.isUnityReady) {
            UnityPlayer.UnitySendMessage(
                "PlatformToUnity",
                "UnityLog",
                if (isOpen) "1" else "0"
            )
        } else {
            messageMap.put("UnityLog", if (isOpen) "1" else "0")
        }
    }

    fun setUseNetTime(isUse: Boolean) {
        if (UnityBridgeConfig.isUnityReady) {
            UnityPlayer.UnitySendMessage(
                "PlatformToUnity",
                "SetUseNetWorkTime",
                if (isUse) "1" else "0"
            );
        } else {
            messageMap.put("SetUseNetWorkTime", if (isUse) "1" else "0");
        }
    }

    fun notifyBuyChannel(notifyBuyChannel: Boolean) {
        if (UnityBridgeConfig.isUnityReady) {
            UnityPlayer.UnitySendMessage(
                "PlatformToUnity",
                "NotifyBuyChannel",
                if (notifyBuyChannel) "1" else "0"
            );
        } else {
            messageMap.put("NotifyBuyChannel", if (notifyBuyChannel) "1" else "0")
        }
    }

    fun notifyBaseDataUpdate() {
        if (UnityBridgeConfig.isUnityReady) {
            UnityPlayer.UnitySendMessage(
                "PlatformToUnity",
                "NotifyBaseDataUpdate",
                ""
            );
        } else {
            // The empty argument is still parked, so this notification is delivered once the flush
            // runs.
            messageMap.put("NotifyBaseDataUpdate", "")
        }
    }

    fun notifyOpenAdsShow() {
        if (UnityBridgeConfig.isUnityReady) {
            UnityPlayer.UnitySendMessage(
                "PlatformToUnity",
                "NotifyOpenAdsShow",
                "1"
            );
        } else {
            messageMap.put("NotifyOpenAdsShow", "1");
        }
    }

    /**
     * Sends every parked message and then empties the map; it does not check isUnityReady itself,
     * and HashMap iteration gives the messages no fixed order.
     */
    fun sendAllPendingMessage() {
        if (messageMap != null && messageMap.size > 0) {
            for (item in messageMap) {
                UnityPlayer.UnitySendMessage("PlatformToUnity", item.key, item.value)
            }
            messageMap.clear()
        }
    }

    /**
     * Ignores a null observer and a null or empty key, and creates the map on first use.
     */
    fun registerObserver(key: String?, observer: UnityBridgeObserver?) {
        if (observer == null || TextUtils.isEmpty(key)) {
            return
        }
        if (mObservers == null) {
            mObservers = HashMap()
        }
        try {
            mObservers!![key] = observer
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when an observer was registered under the key and has now been removed; an
     * empty key or a map not yet created gives false.
     */
    fun unRegisterObserver(key: String?): Boolean {
        var result = false
        if (!TextUtils.isEmpty(key) && mObservers != null) {
            if (mObservers!!.remove(key) != null) result = true
        }
        return result
    }

    /**
     * Empties the map but keeps it, so later registrations reuse the same instance.
     */
    fun clearAllObserver() {
        if (mObservers != null) {
            mObservers!!.clear()
        }
    }

    /**
     * Reads versionCode of this app's own package; if the lookup throws NameNotFoundException, the
     * method returns 0.
     */
    fun GetVersionCodeBridge(): Int {
        val packageName: String = mContext.packageName
        try {
            val pi = mContext.getPackageManager().getPackageInfo(packageName, 0)
            return pi.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return 0
    }

}

/*
 * Keeps ActivityTracker up to date from the application's activity callbacks. The newest created
 * or resumed activity becomes currentActivity. startedCount rises on each start and falls on each
 * stop, so while it is positive at least one activity is between start and stop.
 */
package vendor.kit.android.app.sdk.core.runtime.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.lib.util.ActivityTracker

/**
 * Feeds ActivityTracker: the current activity and how many activities are started.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityTracker.currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        ActivityTracker.startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityTracker.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        ActivityTracker.startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is the one held, so destroying an older
        // activity leaves a newer current one in place.
        if (ActivityTracker.currentActivity === activity) {
            ActivityTracker.currentActivity = null
        }
    }
}

/*
 * Counts started MainActivity instances to spot returns from the background. When the count falls
 * to zero the app is marked as in background. The next MainActivity start from zero asks it to
 * enter the BACKGROUND running state, unless a store screen or an activity outside the app package
 * started in between. It also keeps the resumed activity and fires a one-shot callback when
 * MainActivity resumes.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ads.manager.StateRunning
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Locale

class ActivityLifecycleTracker2() : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0
    private var inBackground = false
    private var externalActivity = false


    private var pendingCount = 0

    private var currentActivity: Activity? = null

    var onMainActivityResumed: ((Activity) -> Unit)? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.localClassName
    }

    override fun onActivityStarted(activity: Activity) {
        activity.localClassName

        if (activity is MainActivity) {
            // Example: pressing home drops the count from 1 to 0 and sets inBackground, so on
            // return with no external screen the state update runs. After a store screen, the flag
            // is just cleared instead.
            if (startedCount == 0) {
                if (inBackground && !externalActivity) {
                    if (!activity.shouldSkipBackgroundState())
                        (activity as? RunningStateHost)?.updateRunningState(StateRunning.BACKGROUND)
                } else {
                    externalActivity = false
                }
            }
            inBackground = false
            startedCount++
            return
        }
        // Direct store screens and activities outside the app package count as external
        val className = activity.javaClass.name.lowercase(Locale.ROOT)
        val packageName = "ai.fenribex.grammargpt".lowercase(Locale.ROOT)
        externalActivity =
            activity is CommonBaseDirectStoreActivity || !className.contains(
                packageName,
                false
            )
    }

    override fun onActivityResumed(activity: Activity) {
        activity.localClassName
        currentActivity = activity
        if (activity is PendingActionHost && activity is MainActivity) {
            onMainActivityResumed?.let {
                // Cleared before the call, so the callback runs once, and a callback set during
                // that call is kept.
                onMainActivityResumed = null
                it(activity)
            }
        }
    }


    override fun onActivityPaused(activity: Activity) {
        activity.localClassName
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
        activity.localClassName
        if (activity is MainActivity) {
            // A null current activity means nothing else was resumed over MainActivity, as when
            // the user leaves the app, so an earlier external flag is dropped. With a store screen
            // resumed on top, the flag survives.
            if (currentActivity == null) externalActivity = false
            startedCount--
            if (startedCount == 0) {
                inBackground = true
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        activity.localClassName
    }

    override fun onActivityDestroyed(activity: Activity) {
        activity.localClassName
    }
}

/*
 * Supplies empty bodies for every activity lifecycle callback, so a subclass overrides only the
 * events it cares about.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Abstract with no abstract members, so only a subclass or anonymous object extending it can be
 * created and registered.
 */
abstract class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}
}

/*
 * Drives app-wide session state from the activity lifecycle, using app.appLaunchCount as a live
 * count of created minus destroyed activities. Creation increments it and destruction decrements
 * it, so start work runs on the step from 0 to 1 and teardown on the step from 1 to 0. Tracker
 * pause and resume calls go through a cached reflective handle when one exists, and otherwise fall
 * back to looking up the tracker class by name.
 */
package co.solvaza.library.views

import ai.fenribex.grammargpt.MainApplication
import android.app.Activity
import android.app.Application
import android.os.Bundle
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.managers.EventPlatform
import kotlin.reflect.full.functions
import unnamed.ReflectiveEventRouter
import unnamed.TrackerConfig

/**
 * Activity lifecycle callbacks that manage the application session.
 *
 * Responsibilities:
 * - Tracks the created activity count; triggers [BaseApplication.onAppStart] on the first activity
 *   and session teardown when the last activity is destroyed.
 * - [onActivityStarted]: observes the application's pending state when the activity is an
 *   [androidx.activity.a].
 * - [onActivityPaused]/[onActivityResumed]: forward to the Adjust tracker via reflection.
 */
class AppActivityCallbacks(
    val app: BaseApplication,
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // With two activities alive the count is 2. A third creation makes it 3 and skips
        // onAppStart, while the popup check still runs with the new count.
        if (++app.appLaunchCount == 1) {
            app.onAppStart(activity)
        }
        app.showUpdatePopup(activity, app.appLaunchCount)
    }

    override fun onActivityStarted(activity: Activity) {
        // Pending work is handled only for androidx.activity.ComponentActivity activities.
        if (activity is androidx.activity.ComponentActivity) {
            app.pendingState.handle(activity) { _ ->
                app.addPendingInterrupt(activity)
                // The pending subscription callback is consumed once: it is invoked and then
                // cleared, so a later start does not repeat it.
                app.pendingUpdateSubscriptionStatus?.invoke(activity)
                app.pendingUpdateSubscriptionStatus = null

                val application = app as? BaseApplication
                application?.processPurchaseQueue()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val handle = ReflectiveEventRouter.sdkHandle
        if (handle?.onResumeFn != null) {
            try {
                handle.onResumeFn.call(handle.instance)
            } catch (e: Exception) {
                // Tracker errors are ignored
            }
        } else {
            // On this fallback path a missing class or companion instance returns silently, and a
            // missing onResume function is a no-op through the safe call.
            val kClass = ReflectiveEventRouter.loadKotlinClass(EventPlatform.ADJUST.strClass) ?: return
            val instance = ReflectiveEventRouter.getCompanionInstanceValue(kClass) ?: return
            try {
                kClass.functions.firstOrNull { it.name == "onResume" }?.call(instance)
            } catch (e: Exception) {
                // Tracker errors are ignored
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val handle = ReflectiveEventRouter.sdkHandle
        if (handle?.onPauseFn != null) {
            try {
                handle.onPauseFn.call(handle.instance)
            } catch (e: Exception) {
                // Tracker errors are ignored
            }
        } else {
            // Same lookup as onActivityResumed, but resolving onPause.
            val kClass = ReflectiveEventRouter.loadKotlinClass(EventPlatform.ADJUST.strClass) ?: return
            val instance = ReflectiveEventRouter.getCompanionInstanceValue(kClass) ?: return
            try {
                kClass.functions.firstOrNull { it.name == "onPause" }?.call(instance)
            } catch (e: Exception) {
                // Tracker errors are ignored
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Teardown runs only when the last live activity goes away; destroying one of two
        // activities just lowers the count to 1.
        if (--app.appLaunchCount == 0) {
            // The steps run in order inside one try, so an exception in any step skips the
            // remaining ones, but currentActivity is still cleared below.
            try {
                app.splashTimeoutTask?.let {
                    app.mainHandler.removeCallbacks(it)
                }
                app.splashTimeoutTask = null
                app.splashDone = false

                (app as MainApplication).getTracker().disconnect()
                app.sessionTracker = TrackerConfig()

                AppExtensions.billingManager?.stopConnection()

                app.appUpdateManager.unregisterListener(app.installStateUpdatedListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            app.currentActivity = null
        }
    }
}

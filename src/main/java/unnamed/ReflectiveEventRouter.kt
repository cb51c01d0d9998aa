/*
 * Routes analytics events to a tracking library found at runtime through Kotlin reflection, so the
 * app works whether or not that library is on the classpath. Adjust events go to the companion
 * object of the class named by activeTracker, through its addEventMore function. General events go
 * through sdkHandle, which buildPlatformHandle builds from a class's companion "instance" member
 * and its logEvent function; it must be assigned before dispatchEvent sends anything. Reflection
 * failures are swallowed, but the call paths rethrow cancellation.
 */
package unnamed

import co.solvaza.library.managers.EventPlatform
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.reflect.KClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.functions

object ReflectiveEventRouter {

    /**
     * Its className picks the library for sendAdjustEvent; while this is null, that method does
     * nothing.
     */
    @Volatile var activeTracker: TrackerConfig? = null
    @Volatile var sdkHandle: PlatformHandle? = null

    @Volatile var isReady: Boolean = false
    val pendingEvents = ConcurrentLinkedQueue<Array<out Any?>>()

    fun sendAdjustEvent(vararg params: Any?) {
        val sdkPkg = activeTracker?.className
        // A class that fails to load makes the call return silently instead of throwing.
        if (sdkPkg == null || !isClassAvailable(sdkPkg)) return

        // Only a tracker whose class name equals EventPlatform.ADJUST.strClass is invoked; any
        // other tracker is ignored here.
        if (sdkPkg == EventPlatform.ADJUST.strClass) {
            loadKotlinClass(sdkPkg)?.companionObjectInstance?.let { companion ->
                callNamedFunction(companion::class, "addEventMore", companion, *params)
            }
        }
    }

    fun callNamedFunction(target: KClass<*>, functionName: String, instance: Any?, vararg args: Any?) {
        try {
            // Functions are matched by name only and the first match wins, so overloads are not
            // told apart; a wrong argument count throws inside call and is swallowed below.
            target.functions.firstOrNull { it.name == functionName }?.let { fn ->
                fn.call(instance, *args)
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not hidden by the catch-all that follows.
            throw e
        } catch (e: Exception) {
        }
    }

    fun isClassAvailable(classPath: String): Boolean {
        return try {
            Class.forName(classPath).kotlin
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    // -------------------------------------------------------------------------
    // Event Routing
    // -------------------------------------------------------------------------

    fun dispatchEvent(vararg params: Any?) {
        val handle = sdkHandle
        // With no handle, the event is dropped here rather than queued.
        if (handle == null) {
            val eventName = params.getOrNull(0) as? String
            return
        }
        try {
            // The handle's instance is the receiver, and params are passed in order as the
            // remaining arguments.
            handle.logEventFn.call(handle.instance, *params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val eventName = params.getOrNull(0) as? String
        }
    }

    /** The session ended: events queue again until the router is set up anew. */
    fun disconnect() {
        isReady = false
    }

    fun flushPendingEvents() {
        while (pendingEvents.isNotEmpty()) {
            // Another thread may empty the queue between the check and the poll, so a null result
            // ends the loop.
            val params = pendingEvents.poll() ?: break
            // If sdkHandle is still null, each flushed event is dropped.
            dispatchEvent(*params)
        }
    }

    // -------------------------------------------------------------------------
    // Handle Construction
    // -------------------------------------------------------------------------

    fun getCompanionInstanceValue(target: KClass<*>): Any? {
        // Reads the "instance" member declared on the companion object's class
        target.companionObject?.let { companion ->
            return companion.members
                .firstOrNull { it.name == "instance" }
                ?.call(target.companionObjectInstance)
        }
        return null
    }

    fun loadKotlinClass(path: String): KClass<*>? {
        return try { Class.forName(path).kotlin }
        catch (e: ClassNotFoundException) { null }
    }

    fun buildPlatformHandle(target: KClass<*>): PlatformHandle? {
        try {
            // This is null when the class has no companion or the companion has no "instance"
            // member, so no handle is built.
            val instance = getCompanionInstanceValue(target)
            if (instance != null) {
                // Only logEvent is required; for example, a class without onPause still yields a
                // handle whose onPauseFn is null.
                val logEventFn = target.functions.firstOrNull { it.name == "logEvent" } ?: return null
                val trackAdRevenueFn = target.functions.firstOrNull { it.name == "trackAdRevenue" }
                val onPauseFn = target.functions.firstOrNull { it.name == "onPause" }
                val onResumeFn = target.functions.firstOrNull { it.name == "onResume" }
                return PlatformHandle(instance, logEventFn, trackAdRevenueFn, onPauseFn, onResumeFn)
            }
        } catch (e: Exception) {
        }
        return null
    }

}

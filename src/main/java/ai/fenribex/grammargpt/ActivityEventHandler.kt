/*
 * Turns MainActivity events into one function object whose behaviour depends on the kind value
 * fixed at construction. With kind 0 the argument is read as a memory pressure level, and cleanup
 * is started on the Default dispatcher. With any other kind the argument is read as a Boolean,
 * stored on the activity, and passed to the primary (kind 1) or secondary banner handler on the
 * main dispatcher.
 */
package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.common.MemoryMonitor.MemoryPressureLevel

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityEventHandler(
    startTime: Long,
    private val activity: MainActivity,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Uses kind 0, so instances built with this constructor only react to memory pressure.
     */
    constructor(activity: MainActivity) : this(0L, activity, 0)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Handle memory pressure events
            0 -> {
                // With kind 0, passing anything other than a MemoryPressureLevel throws
                // ClassCastException here.
                val pressureLevel = value as MemoryPressureLevel
                when (pressureLevel) {
                    MemoryPressureLevel.CRITICAL -> {
                        // Perform aggressive cleanup
                        activity.lifecycleScope.launch(Dispatchers.Default) {
                            performAggressiveMemoryCleanup(activity)
                        }
                    }
                    MemoryPressureLevel.LOW -> {
                        // Perform light cleanup
                        activity.lifecycleScope.launch(Dispatchers.Default) {
                            performMemoryCleanup()
                        }
                    }

                    else -> Unit
                }
            }
            1 -> {
                val isBannerBAdsAllowedOpen = value as Boolean
                System.currentTimeMillis()
                // The flag is written synchronously, before the coroutine is queued, so the
                // activity holds the new value before the banner handler runs.
                activity.isBottomBannerAdsLoaded = isBannerBAdsAllowedOpen
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    onPrimaryBottomBannerResult(
                        activity = activity,
                        isBannerBAdsAllowedOpen = isBannerBAdsAllowedOpen
                    )
                }
            }
            else -> {
                val isBannerBAdsAllowedOpen = value as Boolean
                System.currentTimeMillis()
                activity.isBottomBannerAdsLoaded = isBannerBAdsAllowedOpen
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    onSecondaryBottomBannerResult(
                        activity = activity,
                        isBannerBAdsAllowedOpen = isBannerBAdsAllowedOpen
                    )
                }
            }
        }
        // Always returns Unit, whichever branch ran.
        return Unit
    }
}

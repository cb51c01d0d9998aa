/*
 * Polls device memory every 10 seconds while an observed lifecycle is started, and reports LOW or
 * CRITICAL pressure to the handler. ON_START launches one coroutine on the Default dispatcher, and
 * a second start while it runs does nothing. ON_STOP cancels the coroutine and clears the job, so
 * the next start launches a fresh loop. The handler runs on a background thread and is called
 * again on every cycle while pressure stays low.
 */
package ai.fenribex.grammargpt.core.common

import android.app.ActivityManager
import android.content.Context
import ai.fenribex.grammargpt.ActivityEventHandler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MemoryMonitor(
    private val context: Context,
    private val onMemoryPressure: ActivityEventHandler,
) : LifecycleObserver {
    private val scope = CoroutineScope(Dispatchers.Default)
    private var job: Job? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startMonitoring() {
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive) {
                try {
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager?.getMemoryInfo(memoryInfo)

                    // Ratio of free to total memory. For example, 1.5 GB free of 8 GB gives
                    // 0.1875, which is LOW, and anything under 0.1 is CRITICAL.
                    val availableRatio = memoryInfo.availMem.toDouble() / memoryInfo.totalMem
                    val pressureLevel = when {
                        availableRatio < 0.1 -> MemoryPressureLevel.CRITICAL
                        availableRatio < 0.2 -> MemoryPressureLevel.LOW
                        else -> MemoryPressureLevel.NORMAL
                    }

                    if (pressureLevel != MemoryPressureLevel.NORMAL) {
                        onMemoryPressure(pressureLevel)
                    }
                } catch (e: Exception) {
                    // Continue monitoring despite errors
                }
                // The delay sits outside the try, so a cancellation during the wait ends the loop
                // instead of being swallowed by the catch.
                delay(10000) // Check every 10 seconds
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopMonitoring() {
        job?.cancel()
        job = null
    }

    /** How short the device is of memory; the handler hears only LOW and CRITICAL. */
    enum class MemoryPressureLevel { NORMAL, LOW, CRITICAL }
}

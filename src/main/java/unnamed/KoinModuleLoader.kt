/*
 * Loads modules into the held koin, always with createdAtStart true. When the logger level is INFO
 * or lower, it also times the load and logs the definition count and duration.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import org.koin.core.logger.Level

class KoinModuleLoader {
    val koin = JobHandle()
    val createdAtStart: Boolean = true

    fun loadModules(modules: List<*>) {
        val createdAtStart = this.createdAtStart
        val logger = koin.logger
        val level = Level.INFO
        if (logger.level <= level) {
            val start = TimeSource.Monotonic.markNow()
            koin.loadModules(modules, createdAtStart)
            val duration = start.elapsedNow()
            val count = koin.instanceRegistry.instances.size
            // Dividing microseconds by 1000 gives fractional milliseconds, so 2500 µs logs as 2.5
            // ms.
            KoinLogger.display(
                level,
                "Started $count definitions in ${duration.toDouble(DurationUnit.MICROSECONDS) / 1000.0} ms"
            )
            return
        }
        koin.loadModules(modules, createdAtStart)
    }
}

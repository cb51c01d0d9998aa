/*
 * Measures nanoseconds since a monotonic start reading, and treats infinite start readings
 * separately.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.TimeMark

abstract class ElapsedTimeMark : TimeMark, Comparable<ElapsedTimeMark> {
    companion object {
        @JvmStatic
        fun elapsedSince(startedAt: Long): Long {
            val now = MonotonicSource.read()
            // Only starts of Long.MIN_VALUE and Long.MAX_VALUE pass the check below: MIN_VALUE - 1
            // wraps to MAX_VALUE, and MAX_VALUE - 1 gets its low bit back through the or.
            val unit = DurationUnit.NANOSECONDS
            // An infinite start reading yields the negated infinity of its sign.
            if ((1L or (startedAt - 1L)) == Long.MAX_VALUE) {
                return DurationValue.negate(DurationMath.infiniteOfSign(startedAt))
            }
            return DurationMath.saturatingDiff(now, startedAt, unit)
        }
    }
}

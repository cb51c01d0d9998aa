/*
 * Pairs a value with a kotlin.time Duration and gets data-class equality and copy.
 */
package unnamed

import kotlin.time.Duration

data class TimedValue<out T>(val value: T, val duration: Duration)

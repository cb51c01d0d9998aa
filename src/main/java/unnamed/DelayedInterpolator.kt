/*
 * Delays an inner animation spec by a fixed offset in nanoseconds. Before the offset has passed,
 * value and velocity stay at their initial vectors. After that, each query goes to the inner spec
 * with the offset taken off the play time. The duration is the inner duration plus the offset, and
 * finiteness comes straight from the inner spec.
 */
package unnamed

/** Wraps another spec and shifts it by a fixed offset. */
class DelayedInterpolator(
    private val inner: Response2,
    private val offset: Long,
) : Response2 {
    override fun hasFiniteDuration(): Boolean {
        return inner.hasFiniteDuration()
    }

    override fun getDurationNanos(
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector,
    ): Long {
        // An inner duration of 300 with offset 100 gives 400.
        return inner.getDurationNanos(initialValue, targetValue, initialVelocity) + offset
    }

    override fun equals(other: Any?): Boolean {
        return other is DelayedInterpolator && other.offset == offset && other.inner == inner
    }

    override fun hashCode(): Int {
        return inner.hashCode() * 31 + offset.hashCode()
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector,
    ): AnimVector {
        // With offset 100, play time 99 returns initialValue unchanged, and play time 250 asks the
        // inner spec for time 150.
        return if (playTimeNanos < offset) {
            initialValue
        } else {
            inner.getValueFromNanos(
                playTimeNanos - offset,
                initialValue,
                targetValue,
                initialVelocity,
            )
        }
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimVector,
        targetValue: AnimVector,
        initialVelocity: AnimVector,
    ): AnimVector {
        return if (playTimeNanos < offset) {
            initialVelocity
        } else {
            inner.getVelocityFromNanos(
                playTimeNanos - offset,
                initialValue,
                targetValue,
                initialVelocity,
            )
        }
    }
}

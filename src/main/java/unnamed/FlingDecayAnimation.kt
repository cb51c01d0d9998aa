/*
 * Plays a fling-style decay separately on each vector component. The constructor converts the
 * start value to a vector and precomputes three things: the end value, a duration equal to the
 * longest component fling, and a clamped end velocity. getValueFromNanos then rebuilds each
 * component from its own fling distance and the spline's distance coefficient at the current
 * progress. Once isFinished reports true, values and velocities switch to the precomputed end
 * ones. The value path writes into decaySpec's valueVector, created on first use, before
 * converting it back through typeConverter.
 */
package unnamed

import kotlin.math.exp
import kotlin.math.max

/**
 * A decay animation that starts from [initialValue] with an initial velocity and slows down
 * along a fling spline. Its duration is the longest fling over all vector components, and the
 * velocity at the end is clamped to the spec's velocity threshold.
 */
class FlingDecayAnimation<T> : TimedAnimation<T> {
    private val decaySpec : VectorDecaySpec
    override val typeConverter : VectorConverter<T>
    val initialValue : T
    private val initialValueVector : AnimVector
    private val initialVelocityVector : AnimVector
    override val durationNanos : Long
    private val endVelocityVector: AnimVector

    override fun isInfinite()=false

    override fun getEndValue()= endValue

    override fun getValueFromNanos(playTime:Long):T {
        if (!isFinished(playTime)) {
            val fromVector = typeConverter.fromVector
            if (decaySpec.valueVector == null) {
                decaySpec.valueVector = newVectorOf(initialValueVector)
            }
            val valueVector = decaySpec.valueVector
                ?: throw UninitializedPropertyAccessException("lateinit property valueVector has not been initialized")
            for (i in 0 until valueVector.size) {
                val start = initialValueVector.get(i)
                val velocity = initialVelocityVector.get(i)
                // Integer division drops sub-millisecond time, so 1_999_999 ns counts as 1 ms.
                val playTimeMillis = playTime / 1_000_000L
                val fling = decaySpec.floatSpec.flingPhysics.flingInfo(velocity)
                // A zero-length fling counts as already complete, which also avoids dividing by
                // zero.
                val progress = if (fling.duration > 0L) playTimeMillis.toFloat() / fling.duration else 1.0F
                // The sign comes from the component's velocity, so start 10, distance 100,
                // negative velocity and coefficient 0.5 give 10 - 50 = -40.
                valueVector.setValue(
                    Math.signum(fling.initialVelocity) * fling.distance * flingSpline(progress).distanceCoefficient + start,
                    i
                )
            }
            return fromVector(valueVector)
        } else {
            return endValue
        }
    }

    override fun getVelocityFromNanos(playTimeNanos:Long): AnimVector {
        if (!isFinished(playTimeNanos)) {
            return decaySpec.velocityAt(playTimeNanos, initialValueVector, initialVelocityVector)
        } else {
            return endVelocityVector
        }
    }

    // Value the animation settles on.
    private val endValue : T

    constructor(
        config: DecayConfig,
        typeConverter: VectorConverter<T>,
        initialValue: T,
        initialVelocityVector: AnimVector
    ) : super() {
        decaySpec = VectorDecaySpec(config.floatSpec)
        this.typeConverter = typeConverter
        this.initialValue = initialValue
        initialValueVector = typeConverter.toVector(initialValue)
        this.initialVelocityVector = copyVector(initialVelocityVector)
        endValue = typeConverter.fromVector(decaySpec.targetValue(initialValueVector, initialVelocityVector))

        if (decaySpec.velocityVector == null) {
            decaySpec.velocityVector = newVectorOf(initialValueVector)
        }
        val velocityVector = decaySpec.velocityVector
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
        // The longest fling over all components decides the duration.
        var duration = 0L
        // The duration is the maximum over all components, and each component is truncated to
        // whole milliseconds before the conversion to nanoseconds. The result is therefore always
        // a multiple of 1_000_000.
        for (i in 0 until velocityVector.size) {
            val velocity = initialVelocityVector.get(i)
            duration = max(
                duration,
                (exp(decaySpec.floatSpec.flingPhysics.splineDeceleration(velocity) / (flingDecelerationRate - 1.0)) * 1000.0).toLong() * 1_000_000L
            )
        }
        durationNanos = duration

        val endVelocity = copyVector(decaySpec.velocityAt(durationNanos, initialValueVector, initialVelocityVector))
        this.endVelocityVector = endVelocity
        // Each component of the end velocity is clamped to ±absVelocityThreshold, so with a
        // threshold of 0.1 a value of -0.5 becomes -0.1.
        for (i in 0 until endVelocity.size) {
            val velocity = endVelocity.get(i)
            val threshold = decaySpec.absVelocityThreshold
            endVelocity.setValue(velocity.coerceIn(-threshold, threshold), i)
        }
    }

}

/*
 * Computes per-component target and velocity vectors from a start value and velocity, using the
 * j90 in springConfig.a_3. Both output vectors are created lazily from the first initialValue via
 * aG0.B and then overwritten in place. A vector returned earlier therefore changes on the next
 * call.
 */
package unnamed

import kotlin.math.exp
import kotlin.math.sign

class SpringVectorAnimator(
    val springConfig: rW0,
) {
    lateinit var valueVector: Wc
    lateinit var targetVector: Wc
    lateinit var velocityVector: Wc
    val threshold: Float = 0.0f

    fun nextTarget(initialValue: Wc, initialVelocity: Wc): Wc {
        if (!::targetVector.isInitialized) {
            targetVector = aG0.B(initialValue)
        }
        for (i in 0 until targetVector.b()) {
            val value = initialValue.a(i)
            val velocity = initialVelocity.a(i)
            val calculator = springConfig.a_3 as j90
            val deceleration = calculator.b(velocity)
            val rate = jo0.a
            val friction = calculator.a * calculator.b
            // Distance travelled until the motion comes to rest.
            val distance = (exp(rate / (rate - 1.0) * deceleration) * friction).toFloat()
            // The distance points in the direction of the velocity's sign and is added to the
            // start value. A zero velocity gives sign 0, so the target equals the value.
            targetVector.e(sign(velocity) * distance + value, i)
        }
        return targetVector
    }

    fun nextVelocity(dt: Long, initialValue: Wc, initialVelocity: Wc): Wc {
        if (!::velocityVector.isInitialized) {
            velocityVector = aG0.B(initialValue)
        }
        for (i in 0 until velocityVector.b()) {
            val velocityComponent = initialVelocity.a(i)
            // Integer division truncates, so any dt below 1,000,000 gives 0.
            val totalCostMs = dt / 1_000_000
            val segment = (springConfig.a_3 as j90).a(velocityComponent)
            val actualSegmentMs = segment.c
            // A segment length of zero or less forces the progress argument to 1, which avoids
            // dividing by zero.
            val progress = Xa.a(if (actualSegmentMs > 0) (totalCostMs.toFloat() / actualSegmentMs) else 1f)
            velocityVector.e(
                sign(segment.a) * progress.b * segment.b / (actualSegmentMs.toFloat()) * 1_000,
                i
            )
        }
        return velocityVector
    }
}

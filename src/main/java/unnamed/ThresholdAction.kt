/*
 * Runs onBelow when value is under -threshold and onAbove when it is over threshold; values inside
 * the band, edges included, run neither.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ThresholdAction(
    val value: Ref.FloatRef,
    val threshold: Float,
    val onBelow: () -> Unit,
    val onAbove: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (value.element < -threshold)
            onBelow()
        else if (value.element > threshold)
            onAbove()
    }
}

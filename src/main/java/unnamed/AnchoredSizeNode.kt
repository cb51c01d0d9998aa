/*
 * Measures a child node and, when the mapper needs to run, turns the measured size into a new
 * anchor set and target value for sizeState. The size is packed into a Long and passed with the
 * constraints to sizeMapper. Changed anchors are written into sizeState, and the state is then
 * updated either under its mutex or through i(). The `measured` flag limits how often the mapper
 * runs, and onDetach clears it. The node reports the child's own size and places it through a
 * TaggedLambda.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.node.f

import kotlin.Pair
import kotlin.jvm.functions.Function2

internal class AnchoredSizeNode : AnchoredNodeBase(), f {

    lateinit var sizeState: androidx.compose.material3.internal.d
    var orientation: Orientation? = null
    lateinit var sizeMapper: Function2<ConstraintsHolder, MeasureConstraints, Pair<AnchorSet, Any>>

    var measured: Boolean = false

    /**
     * Clearing the flag makes the first measure after the next attach run the mapper again.
     */
    override fun onDetach() {
        measured = false
    }

    override fun N41.measure(
        measurable: G41,
        constraints: MeasureConstraints
    ): M41 {
        // The child is measured with the incoming constraints unchanged, and its width and height
        // become this node's size.
        val placeable = measurable.T(constraints)
        val width = placeable.a
        val height = placeable.b

        // The mapper runs whenever H() is false, and once after each attach. After H() returns
        // true, `measured` stays true until onDetach, so later passes skip it.
        val shouldAnimate = !H() || !measured
        if (shouldAnimate) {
            // Width goes in the high 32 bits and height in the low 32: 100x40 packs to (100 shl
            // 32) or 40. Masking the height keeps a negative value from spreading into the width
            // bits.
            val packedSize = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)
            val result = sizeMapper.invoke(
                ConstraintsHolder(packedSize),
                constraints
            ) as Pair<AnchorSet, Any>

            val newAnchors = result.first
            val targetValue = result.second

            // Equal anchor sets cause no state writes at all.
            if (sizeState.d() != newAnchors) {
                (sizeState.m as MutableStateImpl).value = newAnchors
                val mutex = sizeState.e.b
                // If g() returns true, the update runs under the mutex and c(null) releases it on
                // both the normal and the exception path. If it returns false, only i(targetValue)
                // is called.
                val locked = mutex.g()
                if (locked) {
                    try {
                        val store = sizeState.n
                        val positionInfo = sizeState.d()
                        val currentPos = positionInfo.positionOf(targetValue)
                        // A NaN position means the target has no anchor in the new set, so the
                        // snap is skipped.
                        if (!currentPos.isNaN()) {
                            AnimationStore.snapTo(store, currentPos)
                            sizeState.i(null)
                        }
                        sizeState.h(targetValue)
                        mutex.c(null)
                    } catch (t: Throwable) {
                        val exception = t
                        mutex.c(null)
                        throw exception
                    }
                }
                if (!locked) {
                    sizeState.i(targetValue)
                }
            }
        }

        measured = H() || measured
        val capturedThis = this@AnchoredSizeNode
        val capturedPlaceable = placeable
        return r0(width, height, TaggedLambda(this, capturedThis, capturedPlaceable, 9))
    }
}

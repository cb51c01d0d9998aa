/*
 * Overrides three methods of a, each branching on mode. Mode 0 works on the given node directly,
 * and any other mode works on node.X0(), which must be non-null or the !! throws
 * NullPointerException.
 */
package unnamed

import androidx.compose.ui.node.a
import androidx.compose.ui.node.m

class LayoutCoordinatesDelegate(
    target: AlignmentOwner,
    val mode: Int
) : a(target) {
    
    override fun b(node: m, position: Long): Long {
        when (mode) {
            0 -> {
                val wrapper = node.N
                // The position goes through wrapper.c(position, false) only when node.N is
                // non-null, and node.B is added to the result either way.
                return IntOffsetMath.plus(
                    if (wrapper != null) (wrapper as androidx.compose.ui.platform.n).c(position, false) else position,
                    node.B
                )
            }
            else -> {
                val delegate = node.X0()!!
                // Each 32-bit half of delegatePosition is read as a signed int and converted to
                // float, and its raw bits are repacked into the same half. For example, halves 3
                // and -2 become 3.0f and -2.0f before the addition.
                val delegatePosition = delegate.position
                // Converts the integer position into a packed float offset before adding it
                return OffsetUtils.plus(
                    java.lang.Float.floatToRawIntBits((delegatePosition shr 32).toInt().toFloat()).toLong() shl 32 or
                    (java.lang.Float.floatToRawIntBits((delegatePosition and 0xffffffffL).toInt().toFloat()).toLong() and 0xffffffffL),
                    position
                )
            }
        }
    }

    override fun c(node: m): Map<AlignmentKey, Int> {
        when (mode) {
            0 -> return node.H0().alignmentLines()
            else -> {
                val delegate = node.X0()!!
                return delegate.H0().alignmentLines()
            }
        }
    }

    override fun d(node: m, alignment: AlignmentKey): Int {
        when (mode) {
            0 -> return node.z0(alignment)
            else -> {
                val delegate = node.X0()!!
                return delegate.z0(alignment)
            }
        }
    }
}

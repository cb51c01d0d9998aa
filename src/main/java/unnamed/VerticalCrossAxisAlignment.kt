/*
 * Places content at the top of the cross axis with an offset of 0 for any size and space; every
 * instance returns the same hash, that of the bias -1f.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class VerticalCrossAxisAlignment : CoroutineLauncher() {
    /**
     * E.g. size 10 and space 40 give 0 times -15, which rounds to 0.
     */
    override fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int {
        // Top alignment: a bias of -1 always yields a zero offset.
        return Math.round((1 + -1.0f) * ((size - space) / 2.0f))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerticalCrossAxisAlignment) return false
        return Alignments.top == Alignments.top
    }

    override fun hashCode(): Int {
        return (-1.0f).hashCode()
    }

    override fun toString(): String {
        return "VerticalCrossAxisAlignment(vertical=${Alignments.top})"
    }
}

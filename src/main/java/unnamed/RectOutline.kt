package unnamed

/**
 * Outline of a [RoundRect]; a [Path] is only built when its corners are not simple.
 */
class RectOutline(val bounds: RoundRect) : ValueKey() {
    /**
     * Path of the rounded rectangle, or null when its corners are simple
     */
    val path = if (!bounds.isSimple) {
        Path().apply {
            addRoundRect(bounds)
        }
    } else null

    /**
     * Only bounds decide equality; path is derived from bounds, so comparing it would add nothing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectOutline) return false

        if (bounds != other.bounds) return false

        return true
    }

    override fun hashCode(): Int {
        return bounds.hashCode()
    }

    /**
     * Returns the bounding box only; the corner radii are not carried over.
     */
    override fun createOutline(): FloatRect = FloatRect(bounds.left, bounds.top, bounds.right, bounds.bottom)
}

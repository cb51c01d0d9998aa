/*
 * Holds detected squares and lines; isInRange reports whether any line covers a point horizontally
 * at a height inside a range.
 */
package unnamed

class ChartBounds(val shapes: MutableList<DetectedSquare>, val bars: List<DetectedLine>) {

    fun isInRange(x: Float, minY: Float, maxY: Float): Boolean {
        if (bars.isEmpty()) return false
        for (bar in bars) {
            // Both bounds are inclusive: a bar from 10 to 20 at y 5 matches x 20 with range 0..5.
            if (x >= bar.start && x <= bar.end) {
                if (bar.y in minY..maxY) {
                    return true
                }
            }
        }
        return false
    }

    companion object {

        val EMPTY = ChartBounds(mutableListOf(), listOf())
    }
}

/*
 * Sorts by offset, then by order: equal offsets 5 and 5 with orders 2 and 1 put order 1 first.
 */
package unnamed

class Replacement(
    val offset: Int,
    val order: Int,
    val from: String,
    val to: String
) : Comparable<Replacement> {
    override fun compareTo(other: Replacement): Int {
        val delta = this.offset - other.offset
        return if (delta == 0) {
            this.order - other.order
        } else {
            delta
        }
    }
}

/*
 * Extends NullableComparators with a static max that returns the largest of a and every vararg
 * value, or a itself when no varargs are given.
 */
package unnamed

open class IntMaths : NullableComparators(0) {
    companion object {
        @JvmStatic
        fun max(
            a: Int,
            vararg other: Int
        ): Int {
            var maximum = a
            for (element in other) {
                maximum = maxOf(maximum, element)
            }
            return maximum
        }
    }
}

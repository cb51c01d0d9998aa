/*
 * Companion helpers: compareValues puts null before any non-null value and otherwise calls a's
 * compareTo with b, while reverseOrder returns DescendingComparator cast to the caller's element
 * type.
 */
package unnamed

/**
 * Utility for comparing values where `null` is allowed, placing them first.
 */
open class NullableComparators() {
    constructor(unused: Int) : this()

    companion object {
        @JvmStatic
        fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int {
            // Identity is checked first, so two nulls compare equal.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }

        @JvmStatic
        fun <T : Comparable<T>> reverseOrder(): Comparator<T> {
            @Suppress("UNCHECKED_CAST")
            return DescendingComparator as Comparator<T>
        }
    }
}

/*
 * Key wrapping a WrappedValue. Entries are equal when their wrapped values are equal, and the hash
 * is that value's hash times 31.
 */
package unnamed

class WrappedValueEntry(val wrappedValue: WrappedValue) : ValueKey {

    override fun equals(other: Any?): Boolean {
        return other is WrappedValueEntry && wrappedValue == other.wrappedValue
    }

    override fun hashCode(): Int {
        return wrappedValue.hashCode() * 31
    }
}

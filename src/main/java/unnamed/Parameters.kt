/*
 * Wraps a string-keyed map whose values can only be null. Iteration yields a fresh list of
 * key/value pairs on each call, and equality and hashing delegate to the map.
 */
package unnamed

/**
 * Immutable map of named parameters that iterates as key/value pairs.
 */
class Parameters(
        val entries: Map<String, Nothing?>
): Iterable<Pair<String, Nothing?>>, EntryMarker {

    override fun iterator(): Iterator<Pair<String, Nothing?>> =
            entries.map { it.key to it.value }.iterator()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is Parameters && entries == other.entries
    }

    override fun hashCode(): Int = entries.hashCode()

    override fun toString(): String = "Parameters(entries=$entries)"

    companion object  {
        val Empty = Parameters(emptyMap())
    }
}

/*
 * Holds a source, predicate and sendWhen flag; each iterator() call returns a new
 * FilteringSequenceIterator.
 */
package unnamed

import kotlin.sequences.Sequence

class FilteringSequence<T>(
        val sequence: Sequence<T>,
        val sendWhen: Boolean,
        val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = FilteringSequenceIterator(this)
}

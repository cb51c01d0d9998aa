/*
 * A sequence that skips the first count elements of source; chained drop calls merge into one
 * wrapper.
 */
package unnamed

public class DropSequence<T>(
    private val source: Sequence<T>,
    private val count: Int
) : Sequence<T>, DroppableSequence<T> {
    init {
        if (count < 0) throw IllegalArgumentException("count must be non-negative, but was $count.")
    }

    override fun drop(n: Int): Sequence<T> {
        val newCount = count + n
        // On Int overflow, for example MAX_VALUE plus 1, it nests instead.
        return if (newCount < 0) DropSequence(this, n) else DropSequence(source, newCount)
    }

    override fun iterator(): Iterator<T> = ArrayIterator(this)
}

/*
 * Presents a MutableSet of one element type as a MutableSet of another, converting each element on
 * the way in with convert and on the way out with convertTo. No elements are held here; every read
 * and write goes to the delegate. Lookups and removals convert their argument, so they match only
 * if convert gives equal delegate values for equal inputs.
 */
package unnamed

internal class ConvertingSet<E, EDelegate>(
    private val delegate: MutableSet<EDelegate>,
    val convertTo: (EDelegate) -> E,
    val convert: (E) -> EDelegate
): MutableSet<E> {
    private fun Collection<E>.toDelegateList() = map(convert)

    private fun Collection<EDelegate>.toOuterList() = map(convertTo)

    override val size: Int get() = delegate.size

    override fun add(element: E): Boolean = delegate.add(convert(element))

    override fun addAll(elements: Collection<E>): Boolean = delegate.addAll(elements.toDelegateList())

    override fun clear() = delegate.clear()

    override fun contains(element: E): Boolean = delegate.contains(convert(element))
    override fun containsAll(elements: Collection<E>): Boolean = delegate.containsAll(elements.toDelegateList())

    override fun equals(other: Any?): Boolean {
        if (other !is Set<*>) return false
        // Compares containment in both directions against the converted elements, so any Set
        // holding the same outer elements counts as equal.
        val outerList = delegate.toOuterList()
        return other.containsAll(outerList) && outerList.containsAll(other)
    }

    override  fun hashCode(): Int = delegate.hashCode()


    override  fun isEmpty(): Boolean = delegate.isEmpty()
    /**
     * Removing through this iterator removes from the delegate through its own iterator.
     */
    override fun iterator(): MutableIterator<E> = SetIterator()
    override fun remove(element: E): Boolean = delegate.remove(convert(element))
    override fun removeAll(elements: Collection<E>): Boolean
        = delegate.removeAll(elements.toDelegateList().toSet())

    override fun retainAll(elements: Collection<E>): Boolean
        = delegate.retainAll(elements.toDelegateList().toSet())

    override fun toString(): String = delegate.toOuterList().toString()

    private inner class SetIterator : MutableIterator<E> {
        val delegateIt = delegate.iterator()
        override fun hasNext(): Boolean = delegateIt.hasNext()
        override fun next(): E = convertTo(delegateIt.next())
        override fun remove() = delegateIt.remove()
    }
}

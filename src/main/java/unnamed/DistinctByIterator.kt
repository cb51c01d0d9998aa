package unnamed

class DistinctByIterator<T, K>(
    val source: Iterator<T>,
    val keySelector: EndpointListFilter<T, K>,
) : AbstractIterator<T>() {
    val seenKeys = HashSet<T>()

    public override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()

            // HashSet.add returns false for repeats, so only each element's first occurrence is
            // yielded.
            if (seenKeys.add(next)) {
                setNext(next)
                return
            }
        }

        done()
    }
}

package unnamed

class DistinctByIterator<T, K>(
    val source: Iterator<T>,
    val keySelector: EndpointListFilter<T, K>,
) : AbstractIterator<T>() {
    val seenKeys = HashSet<K>()

    public override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()

            // HashSet.add returns false for repeats, so only the first element for each key is
            // yielded.
            if (seenKeys.add(keySelector(next))) {
                setNext(next)
                return
            }
        }

        done()
    }
}

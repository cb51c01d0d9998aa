package unnamed

import kotlin.jvm.internal.Lambda

// The kind picks the iterator: 0 distinct by key over a source, 1 generated values, 2 driven by a predicate.
class SequenceWrapper : Sequence<Any?> {
    /**
     * What source and function hold depends on kind; kind 1 keeps the initial-value and next-value
     * functions here.
     */
    val source: Any
    val function: Function<*>
    val kind: Int

    constructor(source: ElementSource, keySelector: ConverterFunction) {
        kind = 0
        this.source = source
        function = keySelector
    }

    constructor(sequence: Sequence<*>, predicate: Function1<*, *>) {
        kind = 2
        source = sequence
        // Any predicate is accepted here, whether or not it is a Lambda.
        function = predicate
    }

    override fun iterator(): Iterator<Any?> {
        when (kind) {
            0 -> return DistinctByIterator(SourceIterator(source as ElementSource), function as ConverterFunction)
            // Kinds 1 and 2 hand this wrapper itself to their iterator, not the bare source.
            1 -> return MatchIterator(this)
            else -> return SourceIterator(this)
        }
    }

    constructor(getInitialValue: Function0<*>, getNextValue: Function1<*, *>) {
        kind = 1
        source = getInitialValue
        function = getNextValue
    }
}

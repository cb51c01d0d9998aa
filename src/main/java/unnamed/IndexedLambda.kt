/*
 * Pairs an integer index with a two-argument function of unspecified types.
 */
package unnamed

class IndexedLambda(
    val index: Int,
    val block: Function2<*, *, *>,
)

/*
 * An immutable set of price strings plus a showSuffixes flag; only mainSuffix is non-null.
 */
package unnamed

data class Pricing(
    val mainPrice: String?,
    val mainSuffix: String,
    val strikeText: String?,
    val billedText: String?,
    val showSuffixes: Boolean,
)

/*
 * Groups a name, several preformatted price and label strings, and an optional discount
 * percentage.
 */
package unnamed

data class PlanTileData(
    val name: String,
    val mainPrice: String,
    val strikePrice: String,
    val fullPrice: String,
    val perUnit: String,
    val trialLabel: String,
    val discountPercent: Int?,
)

/*
 * Immutable values for one plan tile; title, mainPrice and isPromoted are always present, the
 * other fields are optional labels. Equality and copy come from the data class.
 */
package unnamed

data class PlanTileData2(
    val title: String,
    val strikePrice: String?,
    val skuPrice: String?,
    val trialLabel: String?,
    val mainPrice: String,
    val perUnitLabel: String?,
    val isPromoted: Boolean,
    val percentageOff: String?
) {
    // The string form uses the name PlanTileData.
    override fun toString(): String =
        "PlanTileData(title=$title, strikePrice=$strikePrice, skuPrice=$skuPrice, trialLabel=$trialLabel, " +
            "mainPrice=$mainPrice, perUnitLabel=$perUnitLabel, isPromoted=$isPromoted, percentageOff=$percentageOff)"
}

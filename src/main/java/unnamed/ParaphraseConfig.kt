/*
 * Holds paraphrase settings that Gson maps from JSON keys matching the field names; each may be
 * null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ParaphraseConfig(
    @SerializedName("isAdvanceParaphrase")
    val isAdvanceParaphrase: Boolean? = null,
    @SerializedName("countToShowParaphraseTooltipPromote")
    val countToShowParaphraseTooltipPromote: Int? = null
)

/*
 * Describes one store screen as Gson reads it from JSON keys of the same names: per-item configs,
 * close-button and title options, a button timing value, and two lists of promoted item strings.
 * Every field is nullable, so any code that reads one must pick its own fallback.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class DirectStoreScreenConfig(
    @SerializedName("name")
    val name: String?,
    @SerializedName("showCloseButton")
    val showCloseButton: Boolean?,
    @SerializedName("showTitleLimitVersion")
    val showTitleLimitVersion: Boolean?,
    @SerializedName("configs")
    val configs: List<DSItemConfigs>?,
    @SerializedName("isCloseDsRandomly")
    val isCloseDsRandomly: Boolean?,
    @SerializedName("timeShowButton")
    val timeShowButton: Long?,
    @SerializedName("firstPromotedItems")
    val firstPromotedItems: List<String>?,
    @SerializedName("secondPromotedItems")
    val secondPromotedItems: List<String>?,
    @SerializedName("isLoading")
    val isLoading: Boolean?,
)

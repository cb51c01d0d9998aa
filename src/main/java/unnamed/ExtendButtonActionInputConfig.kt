package unnamed

import com.google.gson.annotations.SerializedName

/**
 * How the input's extend button acts (remote key extendButtonActionInputConfig): whether it leads
 * to rewarded ads, and which limit variant runs.
 */
data class ExtendButtonActionInputConfig(
    @SerializedName("configToRewards")
    val configToRewards: Boolean? = null,
    @SerializedName("variant")
    val variant: String? = null,
) {
    fun isConfigToRewards(): Boolean = configToRewards == true

    fun isLimitReviewVariant(): Boolean = variant == "limit_review"
}

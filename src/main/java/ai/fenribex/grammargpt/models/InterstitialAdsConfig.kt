/*
 * Gson model with an optional list of preventTriggers strings.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class InterstitialAdsConfig(
    @SerializedName("preventTriggers")
    val preventTriggers: List<String>? = null
)

/*
 * Translate request body with fixed JSON keys; source is optional and format defaults to "text".
 */
package ai.fenribex.grammargpt.data.dto.translate

import com.google.gson.annotations.SerializedName

data class GoogleTranslateRequest(
    @SerializedName("q") val q: String,
    @SerializedName("target") val target: String,
    @SerializedName("source") val source: String? = null,
    @SerializedName("format") val format: String = "text"
)

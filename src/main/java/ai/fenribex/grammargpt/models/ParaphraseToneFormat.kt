/*
 * Pairs an optional format string with a nested ParaphraseToneDetail, both read by Gson from the
 * same-named JSON keys.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class ParaphraseToneFormat(
    @SerializedName("format")
    val format: String?,
    @SerializedName("toneDetail")
    val toneDetail: ParaphraseToneDetail,
)

/*
 * Gson-mapped tone description; JSON keys equal the property names, and any missing key leaves its
 * field null.
 */
package ai.fenribex.grammargpt.models

import com.google.gson.annotations.SerializedName

data class ParaphraseToneDetail(
    @SerializedName("tone")
    val tone: String?,
    @SerializedName("purpose")
    val purpose: String?,
    @SerializedName("howToWrite")
    val howToWrite: String?,
)

/*
 * Options nested under the "options" key of an email generation request.
 */
package ai.fenribex.grammargpt.data.dto.email

import com.google.gson.annotations.SerializedName

/**
 * Only emailType and recipient may be null, and the other five strings are required.
 */
data class EmailOptionsRequest(
    @SerializedName("email_type") val emailType: String?,
    @SerializedName("tone") val tone: String,
    @SerializedName("length") val length: String,
    @SerializedName("recipient") val recipient: String?,
    @SerializedName("persona") val persona: String,
    @SerializedName("emoji") val emoji: String,
    @SerializedName("language") val language: String,
)

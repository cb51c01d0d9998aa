/*
 * Holds a generated email that Gson reads from JSON: subject, body, style settings and usage.
 */
package ai.fenribex.grammargpt.data.dto.email

import ai.fenribex.grammargpt.data.dto.completion.UsageDto
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a JSON key that is missing leaves its field null.
 */
data class EmailResultDto(
    @SerializedName("subject") val subject: String?,
    @SerializedName("body") val body: String?,
    @SerializedName("email_type") val emailType: String?,
    @SerializedName("tone") val tone: String?,
    @SerializedName("length") val length: String?,
    @SerializedName("persona") val persona: String?,
    @SerializedName("usage") val usage: UsageDto?
)

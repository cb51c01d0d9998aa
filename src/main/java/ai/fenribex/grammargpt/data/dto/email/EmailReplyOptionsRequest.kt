/*
 * Options for an email reply request; every field is nullable, so any of them may be left unset.
 */
package ai.fenribex.grammargpt.data.dto.email

import com.google.gson.annotations.SerializedName

data class EmailReplyOptionsRequest(
    @SerializedName("custom_prompt") val customPrompt: String?,
    @SerializedName("tone") val tone: String?,
    @SerializedName("length") val length: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("reply_type") val replyType: String?,
)

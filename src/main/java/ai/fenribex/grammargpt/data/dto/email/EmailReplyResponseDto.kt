/*
 * Response to an email reply call; every field is nullable, so a key missing from the JSON leaves
 * that field null after Gson parsing.
 */
package ai.fenribex.grammargpt.data.dto.email

import ai.fenribex.grammargpt.data.dto.completion.UsageDto

import com.google.gson.annotations.SerializedName

data class EmailReplyResponseDto(
    @SerializedName("reply_text") val replyText: String?,
    @SerializedName("reply_type") val replyType: String?,
    @SerializedName("sender_intent") val senderIntent: String?,
    @SerializedName("tokens") val tokens: UsageDto?,
)

/*
 * Gson-mapped options for a humanize request, each property serialized under its snake_case JSON
 * key; language defaults to DEFAULT_LANGUAGE, and the voice, custom voice id and custom voice
 * fields default to null.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

/**
 * Options object for humanize requests.
 */
data class HumanizeOptionsRequest(
    @SerializedName("voice")
    val voice: String? = null,
    @SerializedName("language")
    val language: String = DEFAULT_LANGUAGE,
    @SerializedName("custom_voice_id")
    val customVoiceId: String? = null,
    @SerializedName("custom_voice")
    val customVoice: CustomVoiceDto? = null
) {
    companion object {
        const val VOICE_CUSTOM = "custom"
        const val DEFAULT_LANGUAGE = "en-US"
    }
}

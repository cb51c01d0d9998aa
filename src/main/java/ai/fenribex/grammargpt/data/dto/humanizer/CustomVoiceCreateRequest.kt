/*
 * Gson-mapped request body for creating a custom voice from an optional description and writing
 * sample, a required source and an optional session id.
 */
package ai.fenribex.grammargpt.data.dto.humanizer

import com.google.gson.annotations.SerializedName

data class CustomVoiceCreateRequest(
    @SerializedName("description") val description: String?,
    @SerializedName("writing_sample") val writingSample: String?,
    @SerializedName("language") val language: String = DEFAULT_LANGUAGE,
    @SerializedName("source") val source: String,
    @SerializedName("session_id") val sessionId: String? = null
) {
    companion object {
        /**
         * Sent as "language" whenever a caller builds the request without one.
         */
        const val DEFAULT_LANGUAGE = "en-US"
    }
}

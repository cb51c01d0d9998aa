/*
 * Immutable record of a custom voice: the id, name and summary are required, and the profile JSON
 * and text fields are optional.
 */
package unnamed

import com.google.gson.JsonObject

data class CustomVoice(
    val id: String,
    val name: String,
    val subSummary: String?,
    val summary: VoiceSummary,
    val profile: JsonObject?,
    val description: String?,
    val writingSample: String?,
    val createdAt: String?,
)

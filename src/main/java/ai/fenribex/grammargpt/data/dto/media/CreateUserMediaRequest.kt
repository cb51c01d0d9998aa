/*
 * Request body describing a stored file by URL, display name, MIME type and size in bytes,
 * serialized with snake_case keys.
 */
package ai.fenribex.grammargpt.data.dto.media

import com.google.gson.annotations.SerializedName

data class CreateUserMediaRequest(
    @SerializedName("url") val url: String,
    @SerializedName("name") val name: String,
    @SerializedName("mime_type") val mimeType: String,
    @SerializedName("size_bytes") val sizeBytes: Long
)

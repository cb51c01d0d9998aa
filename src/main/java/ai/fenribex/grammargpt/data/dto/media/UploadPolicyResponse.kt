/*
 * Reply giving an upload URL, the string form fields to send with it, and a CDN URL.
 */
package ai.fenribex.grammargpt.data.dto.media

import com.google.gson.annotations.SerializedName

/**
 * maxSizeBytes is a nullable string, so it needs parsing before any size comparison.
 */
data class UploadPolicyResponse(
    @SerializedName("upload_url") val uploadUrl: String,
    @SerializedName("upload_policy") val uploadPolicy: Map<String, String>,
    @SerializedName("cdn_url") val cdnUrl: String,
    @SerializedName("max_size_bytes") val maxSizeBytes: String?
)

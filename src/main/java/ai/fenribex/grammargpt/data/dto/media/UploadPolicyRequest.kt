/*
 * Request body that carries only the MIME type of an intended upload.
 */
package ai.fenribex.grammargpt.data.dto.media

import com.google.gson.annotations.SerializedName

data class UploadPolicyRequest(
    @SerializedName("mime_type") val mimeType: String
)

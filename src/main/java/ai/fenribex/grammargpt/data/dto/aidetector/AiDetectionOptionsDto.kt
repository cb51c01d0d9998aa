/*
 * Holds an optional detection threshold, sent under the JSON key threshold.
 */
package ai.fenribex.grammargpt.data.dto.aidetector

import com.google.gson.annotations.SerializedName

data class AiDetectionOptionsDto(
    @SerializedName("threshold")
    val threshold: Double? = null,
)

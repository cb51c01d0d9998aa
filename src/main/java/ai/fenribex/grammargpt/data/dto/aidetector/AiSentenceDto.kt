/*
 * One per-sentence entry of a detection result, read by Gson from the sentences list.
 */
package ai.fenribex.grammargpt.data.dto.aidetector

import com.google.gson.annotations.SerializedName

/**
 * Every field may be null; index, startIndex and endIndex are Doubles and need converting before
 * use as Int indices.
 */
data class AiSentenceDto(
    @SerializedName("index")
    val index: Double?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("ai_score")
    val aiScore: Double?,
    @SerializedName("is_flagged")
    val isFlagged: Boolean?,
    @SerializedName("start_index")
    val startIndex: Double?,
    @SerializedName("end_index")
    val endIndex: Double?,
    @SerializedName("reason_category")
    val reasonCategory: String?,
    @SerializedName("display_text")
    val displayText: String?,
    @SerializedName("review_source")
    val reviewSource: String?,
)

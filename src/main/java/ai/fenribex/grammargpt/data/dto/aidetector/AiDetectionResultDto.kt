/*
 * Response of an AI detection run, read by Gson from snake_case JSON into nullable properties.
 */
package ai.fenribex.grammargpt.data.dto.aidetector

import ai.fenribex.grammargpt.data.dto.completion.UsageDto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle missing keys; counts arrive as Double rather
 * than Int, the tokens key fills usage, and sentences holds per-sentence entries.
 */
data class AiDetectionResultDto(
    @SerializedName("ai_score")
    val aiScore: Double?,
    @SerializedName("coverage_pct")
    val coveragePct: Double?,
    @SerializedName("provider_ai_score")
    val providerAiScore: Double?,
    @SerializedName("provider")
    val provider: String?,
    @SerializedName("provider_name")
    val providerName: String?,
    @SerializedName("threshold")
    val threshold: Double?,
    @SerializedName("flagged_count")
    val flaggedCount: Double?,
    @SerializedName("sentence_count")
    val sentenceCount: Double?,
    @SerializedName("word_count")
    val wordCount: Double?,
    @SerializedName("tokens")
    val usage: UsageDto?,
    @SerializedName("sentences")
    val sentences: List<AiSentenceDto>?,
)

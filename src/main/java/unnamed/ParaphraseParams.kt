package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext

/** A rephrase request: the text with its tone, length and target format, and where it was asked. */
data class ParaphraseParams(
    val text: String,
    val tone: String?,
    val length: String,
    val specifyFor: String,
    val usageContext: UsageContext
)

typealias RephraseParams = ParaphraseParams

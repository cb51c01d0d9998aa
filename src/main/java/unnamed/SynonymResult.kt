package unnamed

import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse

/** A synonym or antonym lookup: the completion's raw text (kept for history) and the parsed words. */
data class SynonymResult(val word: String, val items: List<SynonymData>)

/** The text of a completion's first choice, as CompletionTextExtractor reads it. */
fun CompletionResponse.toParts(): String? = CompletionTextExtractor.extractText(this)

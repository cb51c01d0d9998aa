package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import unnamed.HistoryAction

/** What a grammar check's use case answers with. */
typealias GrammarCheckResponse = unnamed.GrammarResult

/**
 * The history row of a grammar check: the input text, the explanation as its content and the
 * corrected text as its result; its id is the creation time in
 * milliseconds, which History shows as the row's date.
 */
fun HistoryEntryParams(input: String, explanation: String, correctedText: String): HistoryAction =
    HistoryAction(System.currentTimeMillis(), input, null, null, explanation, correctedText, Endpoint.GRAMMAR.key)

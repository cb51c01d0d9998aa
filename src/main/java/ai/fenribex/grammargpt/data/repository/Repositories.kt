/*
 * Declares suspend contracts for looking up synonyms and applying writing changes against a remote
 * Endpoint, each returning a PageResult. The rewrite call takes an optional tone and an
 * extractText function that picks text from a CompletionResponse or returns null.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import unnamed.PageResult

interface SynonymRepository {
    suspend fun completionWithWord(endpoint: Endpoint, words: String, usageContext: UsageContext): PageResult
}

interface WritingModificationRepository {
    suspend fun execute(
        endpoint: Endpoint,
        instruction: String,
        currentText: String,
        tone: String?,
        usageContext: UsageContext,
        extractText: (CompletionResponse) -> String?,
    ): PageResult
}

typealias HistoryRepository = HistoryRepositoryImpl

package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.data.parser.ApiResponseParser
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.GrammarExplanation
import unnamed.GrammarRepository

class LoadGrammarHistoryUseCase(
    private val grammarRepository: GrammarRepository,
    private val historyRepository: HistoryRepositoryImpl
) {
    suspend operator fun invoke(id: Long): HistoryItem {
        val history = historyRepository.getById(id)
        // A null stored output is parsed as an empty string.
        val responseText = history.resultOutput ?: ""
        val remoteResponse = ApiResponseParser.parseGrammarExplanation(responseText)
        // When parsing yields null, the raw stored text is wrapped in a fallback GrammarExplanation
        // instead of failing.
        return HistoryItem(
            remoteResponse ?: GrammarExplanation(
                responseText,
                null,
                true
            ), history.paragraphInput
        )
    }
}

/** A grammar check reopened from history: its explanation and the text that was checked. */
data class HistoryItem(val explanation: GrammarExplanation, val paragraphInput: String?)

package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.data.parser.ApiResponseParser
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl

class LoadGrammarHistoryUseCase(
    private val grammarRepository: GrammarRepository,
    private val historyRepository: HistoryRepositoryImpl
) {
    suspend operator fun invoke(id: Long): HistoryItem {
        val history = historyRepository.getById(id)
        // A null stored output is parsed as an empty string.
        val responseText = history.resultOutput ?: ""
        val remoteResponse = ApiResponseParser.parseGrammarExplanation(responseText)
        // When parsing yields null, the raw stored text is wrapped in a fallback GrammarResult
        // instead of failing.
        return HistoryItem(
            remoteResponse ?: GrammarResult(
                responseText,
                null,
                true
            ), history.paragraphInput
        )
    }
}

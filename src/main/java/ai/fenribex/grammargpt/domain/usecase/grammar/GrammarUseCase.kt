package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase

class GrammarUseCase(
    private val repository: GrammarRepository,
    private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<ProcessTextParams, com.fenribex.grammargpt.domain.model.PageResponse<GrammarResult>>() {
    override suspend fun execute(params: ProcessTextParams): com.fenribex.grammargpt.domain.model.PageResponse<GrammarResult> {
        return correctGrammar(params)
    }

    suspend fun correctGrammar(r: ProcessTextParams): com.fenribex.grammargpt.domain.model.PageResponse<GrammarResult> {
        // Non-Success results pass through without touching history.
        return when (val result = repository.explainGrammar(r.text, r.source)) {
            is com.fenribex.grammargpt.domain.model.PageResponse.Success -> {
                // Null explanation or corrected text is stored as an empty string, so every
                // Success writes a history row, unlike GrammarCheckUseCase.
                val explanation = result.result.explanation ?: ""

                val historyEntry = HistoryEntryParams(
                    r.text,
                    explanation,
                    result.result.correctedText ?: "",
                )

                // The new history id is attached to the returned Success.
                val historyId = historyRepository.insert(historyEntry)
                return com.fenribex.grammargpt.domain.model.PageResponse.Success(
                    result.result,
                    result.usage, historyId
                )
            }
            else -> result
        }
    }
}

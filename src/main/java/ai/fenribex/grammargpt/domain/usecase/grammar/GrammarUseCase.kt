package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase

class GrammarUseCase(
    private val repository: GrammarRepository,
    private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<ProcessTextParams, ai.fenribex.grammargpt.domain.model.Result<GrammarResult>>() {
    override suspend fun execute(params: ProcessTextParams): ai.fenribex.grammargpt.domain.model.Result<GrammarResult> {
        return correctGrammar(params)
    }

    suspend fun correctGrammar(r: ProcessTextParams): ai.fenribex.grammargpt.domain.model.Result<GrammarResult> {
        // Non-Success results pass through without touching history.
        return when (val result = repository.explainGrammar(r.text, r.source)) {
            is ai.fenribex.grammargpt.domain.model.Result.Success -> {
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
                return ai.fenribex.grammargpt.domain.model.Result.Success(
                    result.result,
                    result.usage, historyId
                )
            }
            else -> result
        }
    }
}

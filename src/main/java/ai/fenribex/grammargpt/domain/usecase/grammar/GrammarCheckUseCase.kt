package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase

class GrammarCheckUseCase(
    private val repository: GrammarRepository,
    private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<RequestParams, com.fenribex.grammargpt.domain.model.PageResponse<GrammarCheckResponse>>() {
    override suspend fun execute(params: RequestParams): com.fenribex.grammargpt.domain.model.PageResponse<GrammarCheckResponse> {
        return checkGrammar(params)
    }

    suspend fun  checkGrammar(r: RequestParams): com.fenribex.grammargpt.domain.model.PageResponse<GrammarCheckResponse> {
        // Non-Success results are returned as-is and write no history row.
        return when (val result = repository.checkGrammar(r.text, r.usageContext)) {
            is com.fenribex.grammargpt.domain.model.PageResponse.Success -> {
                // A Success with empty corrected text becomes a Failure and is not saved to
                // history.
                if (result.result.correctedText.isEmpty()) {
                    return com.fenribex.grammargpt.domain.model.PageResponse.Failure(
                        EmptyResultException()
                    )
                }

                val grammarResult = result.result
                val historyEntry = HistoryEntryParams(
                    r.text,
                    grammarResult.explanation,
                    grammarResult.correctedText,
                )

                // History is written only for a non-empty correction, and its id travels back with
                // the result.
                val historyId = historyRepository.insert(historyEntry)
                return com.fenribex.grammargpt.domain.model.PageResponse.Success(
                    result.result,
                    result.usage,
                    historyId
                )
            }
            else -> result
        }
    }
}

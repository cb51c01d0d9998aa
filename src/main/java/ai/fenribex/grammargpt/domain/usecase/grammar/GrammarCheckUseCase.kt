/*
 * Checks a text's grammar through the repository, parses the completion's text into a grammar
 * result, saves a successful check to history and returns that result with the call's usage and
 * the new history id. A repository Failure is passed through unchanged. A parse that yields null,
 * or a result whose corrected text is empty, becomes a Failure with EmptyResultException, and
 * nothing is saved in that case.
 */
package ai.fenribex.grammargpt.domain.usecase.grammar

import ai.fenribex.grammargpt.core.common.exception.EmptyResultException
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.CompletionTextExtractor
import unnamed.GrammarRepository
import unnamed.ParseGrammarResultUseCase
import unnamed.RequestParams

class GrammarCheckUseCase(
    private val repository: GrammarRepository,
    private val historyRepository: HistoryRepositoryImpl,
    private val parseGrammarResult: ParseGrammarResultUseCase = ParseGrammarResultUseCase(),
) : BaseUseCase<RequestParams, ai.fenribex.grammargpt.domain.model.Result<GrammarCheckResponse>>() {
    /**
     * Delegates to checkGrammar, which callers can also invoke directly.
     */
    override suspend fun execute(params: RequestParams): ai.fenribex.grammargpt.domain.model.Result<GrammarCheckResponse> {
        return checkGrammar(params)
    }

    suspend fun  checkGrammar(params: RequestParams): ai.fenribex.grammargpt.domain.model.Result<GrammarCheckResponse> {
        return when (val result = repository.checkGrammar(params.text, params.usageContext)) {
            is ai.fenribex.grammargpt.domain.model.Result.Success -> {
                // The completion's text is the grammar result's JSON; text that doesn't parse
                // counts as empty.
                val grammarResult = parseGrammarResult(CompletionTextExtractor.extractText(result.value) ?: "")
                // An empty correction counts as no answer, so such checks return a Failure and
                // never reach history.
                if (grammarResult == null || grammarResult.correctedText.isEmpty()) {
                    return ai.fenribex.grammargpt.domain.model.Result.Failure(
                        EmptyResultException()
                    )
                }

                val historyEntry = HistoryEntryParams(
                    params.text,
                    grammarResult.explanation,
                    grammarResult.correctedText,
                )

                // The insert runs before the Success is built so that its id can travel with the
                // result.
                val historyId = historyRepository.insert(historyEntry)
                return ai.fenribex.grammargpt.domain.model.Result.Success(
                    grammarResult,
                    result.usage,
                    historyId
                )
            }
            is ai.fenribex.grammargpt.domain.model.Result.Failure -> result
        }
    }
}

/*
 * Runs a rephrase through the repository. On success it records the input, tone, length, purpose
 * and output in history, then returns the output with its usage and history id. Failures come back
 * as they are.
 */
package ai.fenribex.grammargpt.domain.usecase.paraphrase

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.ParaphraseRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.Failure2
import unnamed.HistoryEntry
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.ParaphraseParams
import unnamed.ParaphraseRepository

class RephraseUseCase(
    private val repository: ParaphraseRepository,
    private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<ParaphraseParams, PageResult>() {
    override suspend fun execute(params: ParaphraseParams): PageResult {
        // The when has no else branch, so it compiles only while PageSuccess and Failure2 cover
        // every PageResult. The repository must also be a ParaphraseRepositoryImpl, or the cast
        // throws.
        return when (
            val result =
                (repository as ParaphraseRepositoryImpl).rephrase(
                    params.text,
                    params.tone,
                    params.length,
                    params.specifyFor,
                    params.usageContext
                )
        ) {
            is PageSuccess -> {
                val value = result.value as String
                
                // Add to history
                val entry = HistoryEntry(
                    input = params.text,
                    tone = params.tone,
                    length = params.length,
                    specifyFor = params.specifyFor,
                    output = value
                )
                // Unlike ParaphraseUseCase, this saves every success, even one with an empty
                // output.
                val id = historyRepository.insert(entry)
                
                PageSuccess(value, result.usage, id)
            }

            is Failure2 -> result
        }
    }
}

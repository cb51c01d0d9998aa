/*
 * Shortens text through the writing repository's SHORTEN endpoint, using the level, tone and
 * source from PromptParams. A successful result is stored in history next to the original text,
 * and its id is attached to the returned page. Failures skip history entirely.
 */
package ai.fenribex.grammargpt.domain.usecase.writing

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.WritingModificationRepository
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase
import unnamed.Failure2
import unnamed.toParts
import unnamed.OtherResult
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.PromptParams
import unnamed.WritingRepository

class ShortenUseCase(
    private val repository: WritingRepository,
    private val historyRepository: HistoryRepositoryImpl
) : BaseUseCase<PromptParams, PageResult>() {
    override suspend fun execute(params: PromptParams): PageResult {
        // The repository must be a WritingModificationRepository for this cast to hold. A missing
        // level becomes an empty instruction.
        return when (val result = (repository as WritingModificationRepository).execute(
            Endpoint.SHORTEN,
            instruction = params.level.orEmpty(),
            currentText = params.text,
            tone = params.tone,
            usageContext = params.source,
            extractText = { it.toParts() }
        )) {
            is Failure2 -> {
                result
            }
            is PageSuccess -> {
                val id = historyRepository.insert(
                    OtherResult(
                        params.text,
                        Endpoint.SHORTEN,
                        result.value as String
                    )
                )
                // Reuses the same value and usage, adding only the history id from the insert
                // above.
                PageSuccess(result.value, result.usage, id)
            }
        }
    }
}

/*
 * Passes the essay text, source, preview flag and word quota to the repository's detect call and
 * returns its page result; the repository must be an AiDetectionRepository or the cast throws.
 */
package unnamed

import ai.fenribex.grammargpt.data.repository.AiDetectionRepository
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase

class RequestUseCase(val repository: DetectionRepository) : BaseUseCase<EssayParams, PageResult>() {
    override suspend fun execute(params: EssayParams): PageResult {
        return (repository as AiDetectionRepository).detect(params.essayText, params.source, params.isPreview, params.wordQuota)
    }
}

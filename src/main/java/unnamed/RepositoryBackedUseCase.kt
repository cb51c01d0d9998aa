/*
 * Uploads the request, cast to StreamAttachment, through the repository cast to
 * UserMediaRepository and returns the result. Any other types fail with ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.data.repository.UserMediaRepository
import ai.fenribex.grammargpt.domain.usecase.BaseUseCase

internal class RepositoryBackedUseCase(
    private val repository: RepositoryApi,
) : BaseUseCase() {
    override fun execute(context: ExecutionContext, request: Any?): Any? {
        return (repository as UserMediaRepository).upload(
            request as StreamAttachment,
            context,
        )
    }
}

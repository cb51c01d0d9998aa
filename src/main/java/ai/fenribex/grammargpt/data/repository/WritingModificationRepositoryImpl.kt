/*
 * Runs the inherited completion call for a writing change and returns the changed text as a page
 * result. The request bundles the caller's extractText function, the instruction, the current text
 * and an optional tone. A success yields the text from toParts, empty text becomes a failure, and
 * completion failures pass through unchanged.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import co.solvaza.library.managers.BillingClientManager2
import unnamed.ApiClientProvider
import unnamed.Failure2
import unnamed.WritingModificationRequest
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager
import ai.fenribex.grammargpt.data.repository.WritingModificationRepository
import unnamed.toParts

/**
 * Repository for writing modification operations.
 */
class WritingModificationRepositoryImpl(
    apiClientProvider: ApiClientProvider,
    billing: BillingClientManager2,
    sessionManager: SessionManager,
) : BaseCompletionRepository(apiClientProvider, billing, sessionManager), WritingModificationRepository {

    /**
     * tone may be null and is forwarded as is inside the request.
     */
    override suspend fun execute(
        endpoint: Endpoint,
        instruction: String,
        currentText: String,
        tone: String?,
        usageContext: UsageContext,
        extractText: (CompletionResponse) -> String?,
    ): PageResult {
        val result = performCompletion(
            endpoint,
            usageContext,
            WritingModificationRequest(extractText, instruction, currentText, tone),
        )
        return when (result) {
            is PageSuccess -> {
                // In this method extractText is only handed to WritingModificationRequest, and the final text
                // comes from toParts, with null folded into "".
                val finalText = (result.value as CompletionResponse).toParts() ?: ""
                // This early return leaves both the when and the method, so an empty reply never
                // becomes a PageSuccess.
                if (finalText.isEmpty()) return Failure2(Exception("Empty result"))
                // The page keeps the completion's meta, while its value becomes the plain String
                // instead of the response object.
                PageSuccess(finalText, result.meta)
            }
            is Failure2 -> result
        }
    }
}

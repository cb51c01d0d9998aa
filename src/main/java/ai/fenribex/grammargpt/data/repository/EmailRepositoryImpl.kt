package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import co.solvaza.library.managers.BillingClientManager2
import unnamed.CompletionTextExtractor
import unnamed.EmailRepository
import unnamed.EmailRequest
import unnamed.EmailTemplatesRepository
import unnamed.NetworkService
import unnamed.PageFailure
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager

class EmailRepositoryImpl(
    private val networkService: NetworkService,
    private val emailTemplatesRepository: EmailTemplatesRepository,
    billingClientManager: BillingClientManager2,
    sessionManager: SessionManager
) : BaseCompletionRepository(networkService, billingClientManager, sessionManager), EmailRepository {

    override suspend fun generateEmail(
        recipientType: String,
        emailType: String,
        primaryTone: String,
        purpose: String,
        keyPoints: String,
        context: String,
        senderRole: String,
        preset: String,
        usageContext: UsageContext
    ): PageResult {
        return safeApiCall {
            emailCompletion(emailType, primaryTone, keyPoints, usageContext)
        }
    }

    override suspend fun replyEmail(
        recipientType: String,
        primaryTone: String,
        intent: String,
        additionalContext: String,
        preset: String,
        original: String,
        usageContext: UsageContext
    ): PageResult {
        return safeApiCall {
            emailCompletion(intent, primaryTone, original, usageContext)
        }
    }

    /**
     * Sends an EmailRequest to the EMAIL endpoint and reduces the completion to plain text. A
     * success only comes back when the extracted text is non-empty, so callers get either real
     * text or a failure.
     */
    suspend fun emailCompletion(
        type: String,
        tone: String,
        keyPoints: String,
        usageContext: UsageContext
    ): PageResult {
        val request = EmailRequest(type, tone, keyPoints)
        val result = performCompletion(Endpoint.EMAIL, usageContext, request)

        return when (result) {
            is PageSuccess -> {
                // A null extraction is folded into an empty string so both cases reach the same
                // failure branch.
                val raw = CompletionTextExtractor.extractText(result.value) ?: ""
                if (raw.isEmpty()) {
                    PageFailure(Exception("Empty result"))
                } else {
                    // The response meta is kept alongside the extracted text.
                    PageSuccess(raw, result.meta)
                }
            }
            is PageFailure -> result
        }
    }

}

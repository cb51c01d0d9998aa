/*
 * Sends email generation and email reply requests to the grammar service and turns the typed
 * responses into domain results. It also runs a plain email completion through the shared
 * completion path. generateEmail and replyEmail each build a request DTO with the usage context's
 * value as source and unwrap the service response with fromResponse. A FailResult becomes a
 * PageFailure, and Success data becomes a PageSuccess with token usage as meta. emailCompletion
 * instead calls performCompletion on the EMAIL endpoint and keeps only the text it extracts.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import co.solvaza.library.managers.BillingClientManager2
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.data.dto.email.EmailGenerateRequest
import ai.fenribex.grammargpt.data.dto.email.EmailOptionsRequest
import ai.fenribex.grammargpt.data.dto.email.EmailReplyOptionsRequest
import ai.fenribex.grammargpt.data.dto.email.EmailReplyRequest
import ai.fenribex.grammargpt.data.dto.email.EmailReplyResponseDto
import ai.fenribex.grammargpt.data.dto.email.EmailResultDto
import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import unnamed.CompletionTextExtractor
import unnamed.EmailGenerateResult
import unnamed.EmailReplyResult
import unnamed.FailResult
import unnamed.Success
import unnamed.toTokenUsage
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
        content: String?,
        emailType: String?,
        tone: String,
        length: String,
        recipient: String?,
        persona: String,
        emoji: String,
        language: String,
        usageContext: UsageContext
    ): PageResult = safeApiCall {
        val request = EmailGenerateRequest(
            content, EmailOptionsRequest(emailType, tone, length, recipient, persona, emoji, language), usageContext.value
        )
        // The Success data is cast to EmailResultDto, so the service must answer this call with
        // that type for the mapping below to run.
        when (val response = fromResponse(networkService.grammarGptService.generateEmail(request))) {
            is FailResult -> PageFailure(response.error)
            is Success -> {
                val data = response.data as EmailResultDto
                // The template is the one of the sent email type within the sent persona's list.
                val category = EmailTemplateCategory.entries.firstOrNull { it.name.equals(persona, ignoreCase = true) }
                // Tone and length prefer what the service sends back and fall back to the sent
                // values. isAuto looks only at the sent tone, so a request with tone "auto" is
                // marked auto whatever tone comes back. Length resolves to the first WritingLength
                // whose prompt form equals that string, or null when none does. The template is
                // null when no emailType was sent or the persona matches no category name,
                // ignoring letter case. A missing subject or body becomes an empty string.
                PageSuccess(
                    EmailGenerateResult(
                        subject = data.subject.orEmpty(),
                        body = data.body.orEmpty(),
                        emailTemplate = if (emailType != null && category != null) emailTemplatesRepository.getTemplate(emailType, category) else null,
                        tone = EmailToneOption.fromId(data.tone ?: tone),
                        length = WritingLength.entries.firstOrNull { WritingLength.toPromptLength(it.value) == (data.length ?: length) },
                        isAuto = tone == "auto",
                    ),
                    data.usage?.toTokenUsage()
                )
            }
        }
    }

    override suspend fun replyEmail(
        content: String,
        replyType: String?,
        customPrompt: String?,
        tone: String?,
        length: String?,
        language: String?,
        usageContext: UsageContext
    ): PageResult = safeApiCall {
        val request = EmailReplyRequest(content, EmailReplyOptionsRequest(customPrompt, tone, length, language, replyType), usageContext.value)
        when (val response = fromResponse(networkService.grammarGptService.replyEmail(request))) {
            is FailResult -> PageFailure(response.error)
            is Success -> {
                val data = response.data as EmailReplyResponseDto
                // replyText and senderIntent default to empty strings, and replyType goes to
                // EmailReplyType.fromId as received, possibly null. Token usage here comes from
                // the tokens field, not from usage.
                PageSuccess(
                    EmailReplyResult(
                        replyText = data.replyText.orEmpty(),
                        replyType = EmailReplyType.fromId(data.replyType),
                        senderIntent = data.senderIntent.orEmpty(),
                    ),
                    data.tokens?.toTokenUsage()
                )
            }
        }
    }

    /**
     * Unlike the two calls above, this one is not wrapped in safeApiCall and reads no typed DTO.
     * It works only with what performCompletion returns.
     */
    override suspend fun emailCompletion(
        type: String,
        tone: String,
        keyPoints: String,
        usageContext: UsageContext
    ): PageResult {
        val request = EmailRequest(type, tone, keyPoints)
        val result = performCompletion(Endpoint.EMAIL, usageContext, request)

        return when (result) {
            is PageSuccess -> {
                // A null extraction is treated like an empty one, so both end as a PageFailure
                // with "Empty result". Any other text is returned as is, keeping the completion's
                // meta.
                val raw = CompletionTextExtractor.extractText(result.value) ?: ""
                if (raw.isEmpty()) {
                    PageFailure(Exception("Empty result"))
                } else {
                    PageSuccess(raw, result.meta)
                }
            }
            is PageFailure -> result
        }
    }

}

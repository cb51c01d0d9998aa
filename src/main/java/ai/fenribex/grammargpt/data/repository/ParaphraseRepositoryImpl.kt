/*
 * Sends rephrase and paraphrase requests through the shared completion path and reduces each
 * successful completion to its extracted text. rephrase uses the REPHRASE endpoint and runs
 * without safeApiCall. paraphrase uses the PARAPHRASE endpoint inside safeApiCall and adds the
 * dialect code to the request. Both pass a PageFailure from performCompletion through unchanged.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import co.solvaza.library.managers.BillingClientManager2
import unnamed.CompletionTextExtractor
import unnamed.NetworkService
import unnamed.PageFailure
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.ParaphraseOptions
import unnamed.ParaphraseRepository
import unnamed.ParaphraseRequest
import unnamed.RephraseRequest
import unnamed.SessionManager

class ParaphraseRepositoryImpl(
    service: NetworkService,
    billingClientManager: BillingClientManager2,
    sessionManager: SessionManager
) : BaseCompletionRepository(service, billingClientManager, sessionManager), ParaphraseRepository {

    override suspend fun rephrase(
        input: String,
        tone: String?,
        type: String,
        format: String,
        usageContext: UsageContext
    ): PageResult {
        // The request takes input, type, tone and format in that order, which differs from the
        // method's parameter order of tone before type.
        val result = performCompletion(
            Endpoint.REPHRASE,
            usageContext,
            RephraseRequest(input, type, tone, format)
        )

        return when (result) {
            is PageSuccess -> {
                // Null or empty extracted text becomes a PageFailure with "Empty result".
                // Otherwise the text is returned with the completion's meta.
                val raw = CompletionTextExtractor.extractText(result.value) ?: ""
                if (raw.isEmpty()) PageFailure(Exception("Empty result"))
                else PageSuccess(raw, result.meta)
            }

            is PageFailure -> result
        }
    }

    override suspend fun paraphrase(
        text: String,
        options: ParaphraseOptions,
        usageContext: UsageContext,
        dialect: ParaphraseDialect
    ): PageResult =
        safeApiCall {
            // The dialect argument is sent beside the options.
            val request = ParaphraseRequest(
                text = text,
                options = options,
                dialect = dialect.code
            )
            val result = performCompletion(Endpoint.PARAPHRASE, usageContext, request)

            when (result) {
                is PageSuccess -> {
                    // Same reduction as in rephrase: a missing or empty text fails, and any other
                    // text is returned as it came with the original meta.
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

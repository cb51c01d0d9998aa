/*
 * Runs grammar requests through the shared completion path on the GRAMMAR endpoint. checkGrammar
 * runs inside safeApiCall and hands back performCompletion's result unchanged. explainGrammar
 * takes the text out of a successful completion and turns it into a GrammarExplanation, passing
 * failures through as they are.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.parser.GrammarExplanationJsonParser
import co.solvaza.library.managers.BillingClientManager2
import unnamed.CompletionTextExtractor
import unnamed.GrammarRepository
import unnamed.GrammarRequest
import unnamed.GrammarExplanation
import unnamed.NetworkService
import unnamed.PageFailure
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager

class GrammarRepositoryImpl(
    service: NetworkService,
    billingClientManager: BillingClientManager2,
    sessionManager: SessionManager
) : BaseCompletionRepository(service, billingClientManager, sessionManager), GrammarRepository {

    override suspend fun checkGrammar(
        text: String,
        usageContext: UsageContext
    ): PageResult =
        safeApiCall {
            performCompletion(
                Endpoint.GRAMMAR,
                usageContext,
                GrammarRequest(text = text)
            )
        }

    /**
     * Sends the same endpoint and request as checkGrammar and differs only in how it handles the
     * answer. It runs without safeApiCall.
     */
    override suspend fun explainGrammar(
        text: String,
        usageContext: UsageContext
    ): PageResult {
        val result = performCompletion(
            Endpoint.GRAMMAR,
            usageContext,
            GrammarRequest(text = text)
        )

        // On success the completion's meta is carried over to the new PageSuccess.
        return when (result) {
            is PageSuccess -> {
                // Null and empty extracted text both become a PageFailure with "Empty result"
                // before any parsing is tried.
                val raw = CompletionTextExtractor.extractText(result.value) ?: ""
                if (raw.isEmpty()) {
                    PageFailure(Exception("Empty result"))
                } else {
                    // Fall back to the raw text when the response can't be parsed
                    PageSuccess(
                        GrammarExplanationJsonParser.parse(raw)
                            ?: GrammarExplanation(raw, "", true),
                        result.meta
                    )
                }
            }

            is PageFailure -> result
        }
    }

}

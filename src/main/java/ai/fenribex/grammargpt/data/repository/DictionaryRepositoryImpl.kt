package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import ai.fenribex.grammargpt.data.parser.ApiResponseParser
import co.solvaza.library.managers.BillingClientManager2
import unnamed.ApiClientProvider
import unnamed.CompletionTextExtractor
import unnamed.DictionaryRepository
import unnamed.DictionaryResult2
import unnamed.Failure2
import unnamed.GrammarRequest
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager

/**
 * Dictionary lookups reuse the shared completion flow, including the fallback on client errors.
 */
class DictionaryRepositoryImpl(
    service: ApiClientProvider,
    billingClientManager: BillingClientManager2,
    sessionManager: SessionManager,
) : BaseCompletionRepository(service, billingClientManager, sessionManager),
    DictionaryRepository {

    override suspend fun lookup(query: String, context: UsageContext): PageResult =
        performCompletion(
            endpoint = Endpoint.DICTIONARY,
            context = context,
            wp = GrammarRequest(query, 2),
        ).let {
            when (it) {
                is PageSuccess -> {
                    // The data is re-read as a CompletionResponse to get the raw text; an empty
                    // text is still reported as a failure.
                    val rawText = CompletionTextExtractor.extractText(it.data as CompletionResponse).orEmpty()
                    if (rawText.isEmpty()) {
                        Failure2(Exception("Empty result"))
                    } else {
                        val parsed = ApiResponseParser.parseDictionary(rawText)
                        // Token usage from the completion is carried over unchanged; failures fall
                        // through as they are.
                        PageSuccess(
                            DictionaryResult2(
                                rawText = rawText,
                                parsed = parsed,
                            ),
                            it.usage,
                        )
                    }
                }

                else -> it
            }
        }
}

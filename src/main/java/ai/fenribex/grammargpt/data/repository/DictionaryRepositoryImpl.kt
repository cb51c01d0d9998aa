/*
 * Looks up the query through the dictionary completion endpoint and parses the reply into a
 * structured entry. lookup leaves the request, the fallback and the error handling to
 * performCompletion. It then extracts the completion text and parses it with
 * ApiResponseParser.parseDictionary. It returns the raw text and the parsed form together with the
 * token usage.
 */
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
import ai.fenribex.grammargpt.domain.model.Result
import unnamed.PageSuccess
import unnamed.SessionManager

class DictionaryRepositoryImpl(
    service: ApiClientProvider,
    billingClientManager: BillingClientManager2,
    sessionManager: SessionManager,
) : BaseCompletionRepository(service, billingClientManager, sessionManager),
    DictionaryRepository {

    override suspend fun lookup(query: String, context: UsageContext): Result<DictionaryResult2> =
        performCompletion(
            endpoint = Endpoint.DICTIONARY,
            context = context,
            wp = GrammarRequest(query, 2),
        ).let {
            when (it) {
                is PageSuccess -> {
                    val rawText = CompletionTextExtractor.extractText(it.value as CompletionResponse).orEmpty()
                    // This is a second emptiness check after the one in handleCompletionRequest.
                    // An empty text becomes Failure2 rather than being parsed. A Failure2 from
                    // performCompletion is returned unchanged.
                    if (rawText.isEmpty()) {
                        Failure2(Exception("Empty result"))
                    } else {
                        val parsed = ApiResponseParser.parseDictionary(rawText)
                        Result.Success(
                            DictionaryResult2(
                                raw = rawText,
                                dictionary = parsed,
                            ),
                            it.usage,
                        )
                    }
                }

                is Failure2 -> it
            }
        }
}

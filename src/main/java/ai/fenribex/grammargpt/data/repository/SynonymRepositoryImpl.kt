/*
 * Runs the inherited completion call for the given words and turns its reply into a synonym
 * result. A success is flattened to text and parsed into synonyms, empty text becomes a failure,
 * and completion failures pass through unchanged.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import ai.fenribex.grammargpt.data.parser.ApiResponseParser
import co.solvaza.library.managers.BillingClientManager2
import unnamed.ApiClientProvider
import unnamed.Failure2
import unnamed.GrammarRequest
import unnamed.PageResult
import unnamed.PageSuccess
import unnamed.SessionManager
import ai.fenribex.grammargpt.data.repository.SynonymRepository
import unnamed.SynonymResult
import unnamed.toParts

class SynonymRepositoryImpl(
    apiClientProvider: ApiClientProvider,
    billing: BillingClientManager2,
    sessionManager: SessionManager,
) : BaseCompletionRepository(apiClientProvider, billing, sessionManager), SynonymRepository {

    override suspend fun completionWithWord(
        endpoint: Endpoint,
        words: String,
        usageContext: UsageContext,
    ): PageResult {
        // The words travel in a GrammarRequest together with the value 1, while the endpoint and
        // usage context are passed on as given.
        val result = performCompletion(
            endpoint     = endpoint,
            context      = usageContext,
            wp           = GrammarRequest(words, 1),
        )
        return when (result) {
            is PageSuccess -> {
                val rawText  = (result.value as CompletionResponse).toParts() ?: ""
                // A null from toParts is folded into "" on the line above, so both null and empty
                // text return this failure before any parsing happens.
                if (rawText.isEmpty()) return Failure2(Exception("Empty result"))
                val synonyms = ApiResponseParser.parseSynonyms(rawText)
                // The raw text is kept next to the parsed synonyms, and the completion's meta
                // carries over to the new page.
                PageSuccess(SynonymResult(rawText, synonyms), result.meta)
            }
            is Failure2 -> result
        }
    }
}

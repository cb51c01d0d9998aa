package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.models.CompletionResponse
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps every response of the upstream flow in a successful [Result].
 */
class ParaphraseV1MapFlow(
    private val upstream: Flow<CompletionResponse>,
) : Flow<Result<CompletionResponse>> {
    /**
     * Cold flow: each collect starts a new upstream collection, and nothing is shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Result<CompletionResponse>>) {
        val downstream = ParaphraseV1MapCollector(collector)
        // Exceptions thrown by upstream are not caught here. They leave collect instead of
        // becoming a failed Result.
        upstream.collect(downstream)
    }
}

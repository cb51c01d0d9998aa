package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.models.CompletionResponse
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps every error of the upstream flow in a failed [Result].
 */
class ParaphraseV1ErrorFlow(
    private val upstream: Flow<Throwable>,

    ) : Flow<Result<CompletionResponse>> {
    /**
     * Only Throwables that upstream emits as values become failures. An exception thrown by
     * upstream still propagates.
     */
    override suspend fun collect(collector: FlowCollector<Result<CompletionResponse>>) {
        val downstream = ParaphraseV1ErrorCollector(collector)
        upstream.collect(downstream)
    }
}

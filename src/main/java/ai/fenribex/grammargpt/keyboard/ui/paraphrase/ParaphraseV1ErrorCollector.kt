/*
 * Adapts a collector of Result values so thrown errors can be collected into it, each emitted as
 * Result.failure downstream.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.models.CompletionResponse
import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector

class ParaphraseV1ErrorCollector(private val collector: FlowCollector<Result<CompletionResponse>>) :
    FlowCollector<Throwable> {
    override suspend fun emit(data: Throwable) {
        collector.emit(Result.failure(data))
    }
}

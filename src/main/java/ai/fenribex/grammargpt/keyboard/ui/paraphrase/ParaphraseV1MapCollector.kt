/*
 * Adapts a collector of Result values so plain responses can be collected into it, each forwarded
 * wrapped in Result.success.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.models.CompletionResponse
import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector

class ParaphraseV1MapCollector(private val collector: FlowCollector<Result<CompletionResponse>>) :
    FlowCollector<CompletionResponse> {
    override suspend fun emit(data: CompletionResponse) {
        collector.emit(Result.success(data))
    }
}

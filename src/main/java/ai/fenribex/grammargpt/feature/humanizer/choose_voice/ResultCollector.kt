package ai.fenribex.grammargpt.feature.humanizer.choose_voice

import kotlinx.coroutines.flow.update

/** Merges emitted custom-voice pages into the state of [ChooseVoiceViewModel]. */
internal class ResultCollector(private val viewModel: ChooseVoiceViewModel) {
    /**
     * A null page leaves the state unchanged.
     */
    suspend fun emit(result: CustomVoicesPage?) {
        if (result != null) {
            viewModel.state.update { current ->
                val pageIds = result.voices.mapTo(HashSet()) { it.id }
                // A voice whose id is in the page is replaced by the page's copy, so no id appears
                // twice. For example, page [B, C] over [A, B] gives [B, C, A].
                val existingNonOverlapping = current.customVoices.filter { v -> v.id !in pageIds }
                val mergedVoices = result.voices + existingNonOverlapping
                // Paging info is only taken from the page while the list was still empty.
                current.copy(
                    customVoices = mergedVoices,
                    hasMore = if (current.customVoices.isEmpty()) result.hasNext else current.hasMore,
                    nextPage = if (current.customVoices.isEmpty()) result.page + 1 else current.nextPage
                )
            }
        }
    }
}

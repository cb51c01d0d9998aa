/*
 * Stores a fetched page of custom voices, then rebuilds chips keeping the current active key.
 */
package ai.fenribex.grammargpt.feature.humanizer.result

import kotlinx.coroutines.flow.update

internal suspend fun HumanizerResultViewModel.syncCustomVoices(page: CustomVoicesPage?) {
    // A null page changes nothing.
    if (page == null) return
    customVoices = page.voices
    // Recompute chips under the current active key.
    stateFlow.update { state ->
        state.copy(
            chips = buildVoiceList(state.activeKey),
        )
    }
}

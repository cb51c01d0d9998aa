package ai.fenribex.grammargpt.feature.humanizer.choose_voice

import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import kotlinx.coroutines.flow.update

/** Loads the first page of custom voices for [ChooseVoiceViewModel]. */
internal class EnsureFirstPageLoadedAction(private val viewModel: ChooseVoiceViewModel) {
    suspend fun run() {
        // The result is not used here; only the loading flag is cleared afterwards.
        (viewModel.listCustomVoices.repository as HumanizerRepositoryImpl)
            .listCustomVoices(page = 1, limit = 20)
        // The flag is cleared whatever the call returns. If the call throws, it stays set.
        viewModel.state.update { current ->
            current.copy(isLoading = false)
        }
    }
}

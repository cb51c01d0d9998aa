/*
 * Fetches the page after the one recorded in the state snapshot passed in at construction, then
 * folds the outcome into the view model's shared state. On success it appends only voices whose
 * ids are not yet listed and takes paging from the returned page; on failure it only clears both
 * loading flags.
 */
package ai.fenribex.grammargpt.feature.humanizer.choose_voice

import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import kotlinx.coroutines.flow.update

/** Loads the next page of custom voices and appends the new ones to the state of [ChooseVoiceViewModel]. */
internal class LoadNextPageAction(
    private val viewModel: ChooseVoiceViewModel,
    private val initialState: ChooseVoiceUiState
) {
    suspend fun run() {
        // The page number comes from the snapshot, not the current state, so two runs with the
        // same snapshot request the same page.
        val result = (viewModel.listCustomVoices.repository as HumanizerRepositoryImpl)
            .listCustomVoices(page = initialState.nextPage, limit = 20)
        when (result) {
            is Success -> {
                val page = result.data
                viewModel.state.update { current ->
                    val seen = current.customVoices.mapTo(HashSet()) { it.id }
                    // Example: listed ids {1, 2} and page ids {2, 3} append only 3, keeping order.
                    val toAdd = page.voices.filter { v -> v.id !in seen }
                    // nextPage follows the page number the response reports, so page 3 gives 4.
                    current.copy(
                        customVoices = current.customVoices + toAdd,
                        isLoading = false,
                        isLoadingMore = false,
                        hasMore = page.hasNext,
                        nextPage = page.page + 1
                    )
                }
            }
            is Failure -> {
                viewModel.state.update { current ->
                    current.copy(isLoading = false, isLoadingMore = false)
                }
            }
        }
    }
}

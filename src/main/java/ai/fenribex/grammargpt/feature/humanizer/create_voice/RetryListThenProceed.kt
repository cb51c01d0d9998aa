/*
 * Reloads the first page of custom voices (up to 20) through the concrete repository, then
 * continues the submit with the given state.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice

import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import unnamed.CreateVoiceUiState

internal suspend fun CreateVoiceViewModel.retryListThenProceed(state: CreateVoiceUiState) {
    (listCustomVoices.repository as HumanizerRepositoryImpl).listCustomVoices(page = 1, limit = 20)
    proceedWithSubmit(state)
}

package ai.fenribex.grammargpt.feature.humanizer.result

import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl

/**
 * Fetch the first page of the current user's saved custom voices.
 */
internal suspend fun HumanizerResultViewModel.loadCustomVoices() {
    (customVoicesUseCase.repository as HumanizerRepositoryImpl).listCustomVoices(page = 1, pageSize = 20)
}

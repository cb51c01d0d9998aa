package ai.fenribex.grammargpt.feature.humanizer.result

import kotlinx.coroutines.delay

internal suspend fun HumanizerResultViewModel.cancelOnErrorAfterDelay() {
    // The 300 ms pause gives the UI time to show the error before the cancel event.
    delay(300)
    // Give UI time to show error
    sendEvent(ResultEvent.ErrorCancelEvent)
}

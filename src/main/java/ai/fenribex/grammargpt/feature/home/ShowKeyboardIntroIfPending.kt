/*
 * Waits one second, then opens the keyboard intro if one is pending, the fragment still has a
 * resumed view and no dialog is open. It clears the pending flag, resets the view model's slides
 * and state, replaces any running intro job and logs two events.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.KeyboardIntroState
import unnamed.KeyboardIntroUiState

internal suspend fun FeatureHomeFragment.showKeyboardIntroIfPending() {
    delay(1000)
    // The delay can outlast the screen, so the fragment state is checked again after it.
    if (!isAdded || view == null || !isResumed) return
    if (KeyboardIntroState.pending.get()) {
        if (isDialogShowing()) return

        // The flag is cleared before launching, so a later call does not open the intro a second
        // time.
        KeyboardIntroState.pending.set(false)
        viewModel.apply {
            seenSlides.clear()
            keyboardIntroFlow.value = KeyboardIntroUiState()
            if (introJob?.isActive == true) {
                introJob?.cancel()
            }
            introJob = viewModelScope.launch {
                runKeyboardIntroDialog()
            }
        }

        Analytics.trackEvent(
            AnalyticsEvent(
                name = "keyboard_intro_shown_50w",
                properties = mapOf()
            )
        )
        // Falls back to the grammar page when the current endpoint maps to no page.
        val page = PageScreen.from(viewModel.currentEndpoint) ?: PageScreen.GRAMMAR
        val endpoint = Endpoint.KEYBOARD.featureValue
        Analytics.trackEvent(
            AnalyticsEvent(
                name = "new_feature",
                properties = mapOf(
                    "type" to endpoint,
                    "page_name" to page.value
                )
            )
        )
    }
}

/*
 * Collects the loading state while the fragment is at least STARTED, restarting collection on each
 * start. The stop-voice control shows for every state other than Idle. AnalyzingEmail shows a
 * two-part message with a highlighted prefix and leaves the overlay as it was. Other states clear
 * that message and drive the overlay.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import unnamed.DialectViewState
import unnamed.LoadingState

internal suspend fun FeatureHomeFragment.bindLoadingState(
    stateFlow: DialectViewState
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow.collectLatest { state ->
            val isLoading = state.loadingState != LoadingState.Idle
            setStopVoiceVisible(isLoading)
            when (state.loadingState) {
                LoadingState.AnalyzingEmail -> {
                    val highlightedEmailText = getString(R.string.analyzing_email)
                    // Highlight up to the first period, or the whole text if there is none
                    val highlightEnd = highlightedEmailText.indexOf(".").let { if (it == -1) highlightedEmailText.length else it }
                    val plainText = getString(R.string.detecting_sender_intent)
                    setEmailAnalyzing(highlightedEmailText, plainText, highlightEnd, true)
                }
                else -> {
                    // Any other state, Idle included, clears the email message with empty texts, a
                    // zero highlight end and a false flag before the overlay follows isLoading.
                    setEmailAnalyzing("", "", 0, false)
                    setLoadingOverlay(isLoading)
                }
            }
        }
    }
}

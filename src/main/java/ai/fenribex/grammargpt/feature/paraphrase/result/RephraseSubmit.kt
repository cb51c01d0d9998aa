/*
 * Gathers the tone, length and extra options and sends a new rephrase request for the delegate's
 * source text, marked as not a re-tap. Each option falls back on its own, so one can come from the
 * result and another from preferences.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.RephraseResultData
import unnamed.UserPreferences

internal suspend fun RephraseFragment.submitRephrase() {
    val rephraseViewModel = getViewModel()
    val currentUiState = rephraseViewModel.uiStateFlow.value
    // Only a data result supplies options; any other result, or a null output, goes straight to
    // the view model.
    val activeConfig =
        when (val state = currentUiState.result) {
            is RephraseResultData -> state.output?.options
            else -> null
        }
    // Options come from the current result first, then the view model, then stored preferences.
    val tone =
        activeConfig?.tone
            ?: rephraseViewModel.selectedTone
            ?: withContext(Dispatchers.IO) { UserPreferences.getWritingTone() }
    val length =
        activeConfig?.length
            ?: rephraseViewModel.selectedLength
            ?: withContext(Dispatchers.IO) { readLengthPreference() }
    val extra =
        activeConfig?.specify
            ?: rephraseViewModel.selectedExtra
            ?: withContext(Dispatchers.IO) { readSpecifyPreference() }
    // Without a delegate the source text is empty.
    val sourceText = getOrCreateDelegate()?.getSourceText().orEmpty()
    requestRephrase(sourceText, tone, length, extra, isFromReTap = false)
}

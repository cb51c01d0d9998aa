package ai.fenribex.grammargpt.feature.home.newhome

import android.text.Editable
import kotlinx.coroutines.delay
import unnamed.GrammarError

/**
 * Replaces one reported error with its correction, then shifts later error offsets by the length
 * change. Returns early if the binding, editable or validated range is missing.
 */
private suspend fun replaceTextInFeatureInputJob(self: FeatureHomeV2Fragment, error: GrammarError, position: Int) {
    val binding = self.binding ?: return
    val editable: Editable = binding.featureInput.contentEditable ?: return
    val fullText = editable.toString()

    val originalRange = self.viewModel.validateReplacement(error, fullText) ?: return

    // Calculate index shift from this replacement for tracking other errors
    val lengthDelta = error.wordCorrect.length - error.wordError.length

    // Use original coordinates to replace
    editable.replace(originalRange.first, originalRange.second, error.wordCorrect)
    val newText = editable.toString()

    // Store the edited text in the ViewModel
    self.viewModel.grammarInput = newText

    // Wait before rebuilding the error list
    delay(200)

    // Rebuild the error list from the one currently shown
    val currentList = self.grammarResultView?.currentList?.toMutableList() ?: mutableListOf<GrammarError>()
    
    // Removing the current one AND update indices for others
    val updatedList = currentList
        .filter { it.errorIndex != error.errorIndex }
        .map { 
            if (it.errorIndex > error.errorIndex) {
                // Only errors after the replaced one move. For example, "alot" (4) becoming "a
                // lot" (5) gives +1, so index 20 becomes 21.
                it.copy(errorIndex = it.errorIndex + lengthDelta)
            } else {
                it
            }
        }
    
    // Removal can leave position past the end, so the first error is used instead. An empty list
    // leaves nextError null and still updates the view model.
    val nextError = updatedList.getOrNull(position) ?: updatedList.firstOrNull()
    if (nextError != null) {
        self.highlightMatches(nextError, updatedList, newText)
    }
    self.viewModel.updateGrammarErrors(nextError, updatedList)
}

/*
 * Copies the UI state's text into the input text state only when the two differ.
 */
package ai.fenribex.grammargpt.feature.aidetector.input.compose.v2

import unnamed.AiDetectorInputUiState
import unnamed.InputTextState
import unnamed.InputTextStateUtils

private suspend fun syncTextHolder(viewModel: InputTextState, textHolder: AiDetectorInputUiState) {
    val draftImmediate = viewModel.snapshot().text.toString()
    // Comparing as Strings first skips the replace call entirely when the texts already match.
    if (draftImmediate != textHolder.text) {
        InputTextStateUtils.replaceText(viewModel, textHolder.text)
    }
}

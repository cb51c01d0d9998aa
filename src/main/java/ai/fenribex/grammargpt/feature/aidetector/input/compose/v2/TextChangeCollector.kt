/*
 * Turns the input state's snapshot text into a flow and passes each collected value, converted to
 * String, to onTextChange.
 */
package ai.fenribex.grammargpt.feature.aidetector.input.compose.v2

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.e
import unnamed.InputTextState

private suspend fun collectTextChanges(viewModel: InputTextState, onTextChange: (String) -> Unit) {
    e.l(snapshotFlow { viewModel.snapshot().text }, 1)
        .collect { onTextChange.invoke(it.toString()) }
}

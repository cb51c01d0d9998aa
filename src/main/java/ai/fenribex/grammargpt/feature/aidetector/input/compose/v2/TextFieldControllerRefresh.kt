/*
 * Refreshes the controller once and discards any exception, including cancellation, since
 * runCatching catches every Throwable.
 */
package ai.fenribex.grammargpt.feature.aidetector.input.compose.v2

import unnamed.TextFieldController

private suspend fun refreshTextField(controller: TextFieldController) {
    // Failures are swallowed.
    runCatching { TextFieldController.refresh(controller) }
}

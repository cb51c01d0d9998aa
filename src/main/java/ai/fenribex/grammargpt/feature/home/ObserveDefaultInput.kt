/*
 * Fills the input view with the view model's default text, if there is any, and marks the change
 * as programmatic until onDelay clears the flag.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.common.ext.onDelay
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2

internal suspend fun FeatureHomeFragment.observeDefaultInput(
    inputView: FeatureInputViewV2,
) {
    // A null or empty default returns early and leaves the input view and its flag untouched.
    val defaultInput = viewModel.defaultInput ?: return
    if (defaultInput.isEmpty()) return
    inputView.isProgrammaticUpdate = true
    inputView.updateInputContent(viewModel.defaultInput ?: "")
    inputView.moveCursorToEnd()
    onDelay(300) {
        inputView.isProgrammaticUpdate = false
    }
    scrollNestedDelayed()
}

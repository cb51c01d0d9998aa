/*
 * Sets the input view's content to pasted text, then scrolls and logs the paste with the current
 * endpoint and its page screen.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2
import androidx.core.view.isVisible
import unnamed.AudioEventLogger

suspend fun pasteClipboardText(
    inputView: FeatureInputViewV2,
    fragment: FeatureHomeFragment,
    text: String
) {
    // The input collapses and the hint hides before the text is set only when the placeholder hint
    // is visible and centred.
    if (inputView.binding.groupPlaceHolderHint.isVisible && inputView.hintPlaceCenter) {
        with(fragment) {
            collapseInput()
            inputView.updateHintVisibility(false)
        }
    }

    inputView.setContentChunked(text)
    inputView.moveCursorToEnd()
    fragment.scrollNestedDelayed()
    AudioEventLogger.logPasteTapClipboard(
        fragment.viewModel.currentEndpoint,
        PageScreen.Companion.fromEndpoint(
            fragment.viewModel.currentEndpoint
        )
    )
}

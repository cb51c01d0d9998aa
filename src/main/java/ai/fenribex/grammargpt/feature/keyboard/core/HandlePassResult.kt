package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.KeyboardBarInitializer
import unnamed.KeyboardEvent
import unnamed.KeyboardVersions
import unnamed.ParaphraseRequest
import unnamed.PredictionBarUpdater

internal suspend fun KeyboardIME.handlePassResult(request: ParaphraseRequest) {
    // The dictionary tab returns here: no text is replaced, nothing is copied, and no event is
    // emitted to the app.
    if (stateHolder.currentTab == KeyboardTabFeature.DICTIONARY) {
        transitionTo(KeyboardBarInitializer())
        return
    }

    // The email tab's input field is cleared before the result is applied.
    if (stateHolder.currentTab == KeyboardTabFeature.EMAIL) {
        getTopBarView()?.binding?.emailBar?.inputBar?.inputLayout?.editText?.text?.clear()
    }

    // A null result text skips replacement and copying, but the bar transition and app event below
    // still happen.
    request.text?.let { originalText ->
        when (request.state) {
            PassResultState.PASS_RESULT_SELECTION -> {
                val selectionRange = request.range
                if (selectionRange != null) {
                    withContext(Dispatchers.IO) {
                        replaceSelectionInRange(originalText, selectionRange)
                    }
                } else {
                    replaceSelectedText(originalText)
                }
            }

            PassResultState.PASS_RESULT -> {
                // With a non-empty selection the result is committed through commitTextWithDelete;
                // otherwise replaceSelectedText is used.
                var originalTextBlock: CharSequence? = withContext(Dispatchers.IO) { selectedTextOf() }
                if (originalTextBlock?.isNotEmpty() == true) {
                    commitTextWithDelete(0, originalText)
                } else {
                    replaceSelectedText(originalText)
                }
            }

            else -> {}
        }

        // Copy the result to the clipboard
        withContext(Dispatchers.Default) {
            copyToClipboard(originalText)
        }
    }

    // The keyboard version decides which bar state follows.
    if (KeyboardVersions.isCurrent(keyboardVersion)) {
        transitionTo(PredictionBarUpdater(false, 0))
    } else {
        transitionTo(KeyboardEvent())
    }

    emitEventToApp(true)
}

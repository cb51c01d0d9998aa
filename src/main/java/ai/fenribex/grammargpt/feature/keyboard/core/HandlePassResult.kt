/*
 * Writes the text of a finished keyboard request into the edited field, then returns the keyboard
 * to typing. On the dictionary tab it only switches to the default keyboard and writes nothing.
 * Otherwise the request state chooses how the text replaces the field's content, and any non-null
 * text is copied to the clipboard.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import unnamed.DefaultKeyboardBinder
import unnamed.KeyboardRequest
import unnamed.PredictionBarUpdater

internal suspend fun KeyboardIME.handlePassResult(request: KeyboardRequest) {
    if (stateHolder.selectedTab == KeyboardTabFeature.DICTIONARY) {
        transitionTo(DefaultKeyboardBinder())
        return
    }

    // On the email tab, the top bar's compose input is emptied before the result is applied.
    if (stateHolder.selectedTab == KeyboardTabFeature.EMAIL) {
        getTopBarView()?.binding?.topbarCompose?.composeInputView?.findViewById<EditText>(R.id.etInput)?.text?.clear()
    }

    // A null text skips both the replacement and the clipboard copy, but the keyboard still
    // switches back to typing.
    request.text?.let { originalText ->
        when (request.state) {
            KeyboardRequestState.PASS_RESULT_SELECTION -> {
                val selectionRange = request.range
                // Without a stored range, the field's current selection is replaced instead.
                if (selectionRange != null) {
                    withContext(Dispatchers.IO) {
                        replaceSelectionInRange(originalText, selectionRange)
                    }
                } else {
                    replaceSelectedText(originalText)
                }
            }

            KeyboardRequestState.PASS_RESULT -> {
                var originalTextBlock: CharSequence? = withContext(Dispatchers.IO) { selectedTextOf() }
                // A null selection takes the same path as an empty one.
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

    // Typing again, with the keys and the prediction bar.
    transitionTo(PredictionBarUpdater(false, 0))

    emitEventToApp(true)
}

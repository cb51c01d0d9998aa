/*
 * Applies one rephrase result to the fragment's views. A data result goes through a delegate,
 * which is created only when the output has text, and it can clear options whose tone is locked. A
 * plain text result is shown by a coroutine on the main thread. The message state moves from
 * PROCESSING to SUCCESS only once text arrives.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.databinding.FragmentRepharaseBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ToneLock
import unnamed.RephraseResult
import unnamed.RephraseResultData
import unnamed.RephraseResultText
import unnamed.RephraseUiState
import unnamed.ViewUtils

internal suspend fun RephraseFragment.applyRephraseState(
    result: RephraseResult,
    viewState: RephraseUiState,
    binder: RephraseViewModel,
) {
    when (result) {
        is RephraseResultData -> {
            val payload = result.output
            // Null output, null text and empty text all count as no data.
            val hasData = payload?.text?.isNotEmpty() == true
            val config = payload?.options
            // Options are cleared only when there is text, a pending locked tone and options, and
            // that tone is still locked.
            if (hasData && viewState.pendingLockedTone != null && config != null) {
                if (!ToneLock.isToneUnlocked(config.tone)) {
                    getViewModel().updateOptions(null)
                }
            }
            // Without data the existing delegate is reused, and it may be null, so none is created
            // just to be hidden.
            val sourceDelegate = if (hasData) getOrCreateDelegate() else contentDelegate
            if (sourceDelegate != null) {
                sourceDelegate.start(getViewModel().extraInstruction.orEmpty())
                sourceDelegate.bindResult(result)
                messageState =
                    if (hasData && messageState == MessageState.PROCESSING) {
                        MessageState.SUCCESS
                    } else {
                        messageState
                    }
                updateUpgradeButton()
                // This check reads the pending locked tone from the live state flow, while the
                // checks above and below read viewState.
                if (!hasData && getViewModel().uiStateFlow.value.pendingLockedTone == null) {
                    sourceDelegate.hide()
                } else {
                    sourceDelegate.show()
                }
            }
            // Hide the bottom actions when an empty result arrives and no submission is running.
            if (!hasData && !viewState.isLoading && viewState.pendingLockedTone == null) {
                // A retry does not count as submitting, so the container is still hidden during a
                // retry.
                val currentlySubmitting = binder.isSubmitting && !binder.isRetrying
                if (!currentlySubmitting) {
                    (binding as FragmentRepharaseBinding?)
                        ?.bottomActionContainer
                        ?.let(ViewUtils::hideView)
                }
            }
        }

        is RephraseResultText -> {
            val message = getViewModel().extraInstruction
            if (!message.isNullOrEmpty()) {
                getOrCreateDelegate()?.start(message)
            }
            launchShowResult(result.text)
        }
    }
}

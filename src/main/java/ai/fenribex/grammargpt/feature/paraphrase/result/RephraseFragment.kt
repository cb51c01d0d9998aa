package ai.fenribex.grammargpt.feature.paraphrase.result

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.DelegateEvent
import unnamed.LockedTone
import unnamed.NudgeHost
import unnamed.ParaphrasePreferences
import unnamed.RephraseDelegate
import unnamed.RephraseResultV2
import unnamed.RephrasedText
import unnamed.ReviewNudge
import unnamed.TextEvent
import unnamed.ToneLockTrial

class RephraseFragment {
    var messageState = MessageState.TYPING
        private set

    private val syncMutex = Mutex()

    // ─────────────────────────────────────────────────────────────────────────
    // Delegate Event Handling
    // ─────────────────────────────────────────────────────────────────────────

    private suspend fun handleDelegateEvent(event: DelegateEvent) {
        when (event) {
            is TextEvent -> {
                // An empty event skips processing and the SUCCESS state, but the view model state
                // is still reset below.
                if (event.text.isNotEmpty()) {
                    getOrCreateDelegate()?.process(event.text)
                    getViewModel12().extraInstruction = event.text

                    messageState = MessageState.SUCCESS
                }
                getViewModel12().resetState()
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Purchase Callback
    // ─────────────────────────────────────────────────────────────────────────

    private suspend fun hasPurchases() {
        refreshToneLock()
        val vm = getViewModel12()
        val state = vm.uiStateFlow.value

        // On v2 the locked tone of the current result is only retried when no cached result exists for it.
        val pending: LockedTone? =
            if (!vm.isV2()) {
                state.pendingLockedTone
            } else {
                // On v2 the tone comes from the current result's payload, not from
                // pendingLockedTone.
                val locked = (state.result as? RephraseResultV2)?.payload?.lockedTone
                locked?.takeIf {
                    vm.getCachedResultForDialect(
                        it.language,
                        it.tone,
                        it.dialect ?: ""
                    ) == null
                }
            }

        if (pending != null) {
            val text = getOrCreateDelegate()?.currentInput() ?: ""
            if (text.isNotEmpty()) {
                // useCached = false forces a fresh request instead of reusing a stored result.
                requestRephrase(text, pending.language, pending.tone, pending.dialect, useCached = false)
            } else {
                // With no input text, or nothing pending, the options are updated with null
                // instead of retrying.
                vm.updateOptions(null)
            }
        } else {
            vm.updateOptions(null)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Delegate Result
    // ─────────────────────────────────────────────────────────────────────────

    private suspend fun onShowResult(rephrasedText: String) {
        val delegate = getOrCreateDelegate()

        if (delegate != null) {
            // Serializes rephrase calls so overlapping results do not write to the delegate at
            // once.
            syncMutex.withLock {
                delegate.rephrase(RephrasedText(rephrasedText))
            }

            // SUCCESS is set only after a 500 ms pause; handleError uses the same pause before
            // returning to TYPING.
            delay(500)
            messageState = MessageState.SUCCESS
            updateUpgradeButton()

            delegate.finish()
        }

        // Only reset if there is no pending locked tone.
        val hasPendingTapAction = getViewModel12().uiStateFlow.value.pendingLockedTone != null
        if (!hasPendingTapAction) {
            // The delegate is fetched again here, so reset can run even when none existed at the
            // start of this method.
            getOrCreateDelegate()?.reset()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Text Recognition
    // ─────────────────────────────────────────────────────────────────────────

    private suspend fun onTextRecognition(receivedStr: String?) {
        // Null or empty input returns before resetState, unlike the TextEvent path.
        if (receivedStr.isNullOrEmpty()) return
        getViewModel12().resetState()
        getOrCreateDelegate()?.let {
            it.process(receivedStr)

            // The state and upgrade button change only when a delegate exists.
            messageState = MessageState.TYPING
            updateUpgradeButton()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Helpers
    // ─────────────────────────────────────────────────────────────────────────

    /** Reads the saved paraphrase length setting. */
    private suspend fun loadWritingLength(): String = ParaphrasePreferences.getWritingLength()

    /** Reads the saved paraphrase specification setting. */
    private suspend fun loadParaphraseSpecification(): String = ParaphrasePreferences.getSpecification()

    /**
     * Schedules a post-interstitial review prompt.
     * After a short delay, the prompt is shown only if the host is still at least RESUMED.
     */
    private suspend fun scheduleNudgeAfterInterstitial(
        lifecycleOwner: NudgeHost,
        nudge: ReviewNudge
    ) {
        delay(800)
        // If the host left RESUMED during the 800 ms wait, the nudge is neither marked nor shown.
        if (!lifecycleOwner.currentState()
                .isAtLeast(Lifecycle.State.RESUMED)
        ) return
        // The nudge is marked as shown before it is displayed.
        getViewModel12().markNudgeShown()
        lifecycleOwner.showNudge(nudge)
    }

    private fun getOrCreateDelegate(): RephraseDelegate? {
        TODO("Not yet implemented")
    }

    private fun getViewModel12(): RephraseViewModel {
        TODO("Not yet implemented")
    }

    private suspend fun consumeToneLockTrialForCurrentResult(
        trial: ToneLockTrial,
        dialect: String
    ) {
        ParaphraseToneLockGate.consumeTrial(trial, dialect)
        // Refreshes the lock state after the trial is consumed.
        refreshToneLock()
    }

    private fun refreshToneLock() {

    }

    private fun updateUpgradeButton() {

    }

    private suspend fun handleError() {
        delay(500)

        messageState = MessageState.TYPING
        updateUpgradeButton()
    }

    private fun requestRephrase(
        text: String, detectedLanguage: String, selectedTone: String, dialect: String?, useCached: Boolean
    ) {

    }

}

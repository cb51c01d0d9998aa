/*
 * Turns input-widget callbacks into GrammarEvent values on the delegate's eventListener, and keeps
 * the input in step with the delegate's result view. It reads the delegate's resultView, readOnly
 * and isPremium, and calls its clearInput and updateCharCount. When a voice session starts or
 * ends, or the input goes idle, while a visible result has no errors left, the input is reset.
 */
package ai.fenribex.grammargpt.ui.common.delegates.grammar

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputViewV2New
import androidx.core.view.isVisible
import unnamed.AnalyticsTracker2
import unnamed.EventTracker
import unnamed.FeatureInputListener
import unnamed.VoiceAnalytics

class VoiceInputListener(private val inputView : FeatureInputViewV2New, private val delegate :  GrammarV2Delegate) : FeatureInputListener {
    /**
     * A missing result gives a null error list and counts as not error-free.
     */
    private fun isResultNoErrors(): Boolean {
        val errors = delegate.resultView?.result?.errors
        return errors?.isEmpty() == true
    }

    /**
     * If the result is visible and error-free, the input is reset. If it is error-free but hidden,
     * only the action icons are hidden.
     */
    private fun handleNoErrorsStateIfNeeded() {
        val isNoErrors = isResultNoErrors()
        val isResultVisible = delegate.resultView?.isVisible == true
        if (isResultVisible && isNoErrors) {
            // Result shown with no errors left: reset the input
            delegate.clearInput()
        } else if (isNoErrors) {
            inputView.showActionIcons = false
        }
    }

    /**
     * The no-errors check runs only when listening starts; the state event is sent in both
     * directions.
     */
    override fun onVoiceStateChanged(isListening: Boolean) {
        if (isListening) {
            handleNoErrorsStateIfNeeded()
        }
        delegate.eventListener?.invoke(GrammarEvent.VoiceStateEvent(isListening))
    }

    override fun onCheckVoice() {
        // The first lambda returns false when no listener is set, because the safe call then
        // yields null.
        inputView.toggleVoiceInput(
            {
                // true once a listener has been told to start
                delegate.eventListener?.invoke(GrammarEvent.CheckVoiceEvent) != null
            },
            {
                delegate.eventListener?.invoke(
                    GrammarEvent.StopVoiceByUserEvent("ON_STOP_VOICE_BY_USER")
                )
            }
        )
    }

    override fun onVoiceCancel() {
        delegate.eventListener?.invoke(GrammarEvent.VoiceCancelEvent)
    }

    override fun onVoiceEnd() {
        handleNoErrorsStateIfNeeded()
        // Read-only mode logs the voice end through VoiceAnalytics; otherwise it is logged through
        // EventTracker with the result screen.
        if (delegate.readOnly) {
            VoiceAnalytics.logVoiceEnd(
                Endpoint.GRAMMAR
            )
        } else {
            EventTracker.logVoiceEnd(
                Endpoint.GRAMMAR,
                PageScreen.GRAMMAR_RESULT
            )
        }
        delegate.eventListener?.invoke(GrammarEvent.VoiceEndEvent)
    }

    override fun onInputChanged(immediateSend: Boolean) {
        val currentInput = inputView.input
        // The counter is refreshed on every change. Action icons are hidden unless a recording is
        // running.
        delegate.updateCharCount(inputView.contentEditable)
        if (!inputView.isVoiceRecording()) {
            inputView.showActionIcons = false
        }
        delegate.eventListener?.invoke(GrammarEvent.InputChangedEvent(currentInput, immediateSend))
    }

    override fun onExceedLimit() {
        // Premium users get no limit event from the widget.
        if (!delegate.isPremium) {
            delegate.eventListener?.invoke(GrammarEvent.ExceedLimitEvent)
        }
    }

    override fun onTextCorrected(text: String) {
        AnalyticsTracker2.logTextCorrected(Endpoint.GRAMMAR)
        delegate.eventListener?.invoke(GrammarEvent.TextCorrectedEvent(text))
    }

    override fun onContentSet(text: String) {
        // Scanned text is logged, written into the input, and focused. No event is sent to the
        // listener.
        EventTracker.logScanResult(Endpoint.GRAMMAR, PageScreen.fromEndpoint(Endpoint.GRAMMAR))
        inputView.content = text
        inputView.focusInput()
    }

    override fun onTextReady(text: String) {
        AnalyticsTracker2.logTextReady(Endpoint.GRAMMAR)
        delegate.eventListener?.invoke(GrammarEvent.TextReadyEvent(text))
    }

    override fun onVoiceIdle() {
        val isResultVisible = delegate.resultView?.isVisible == true
        if (isResultVisible && isResultNoErrors()) {
            delegate.clearInput()
        }
    }

    override fun onErrorSelected(range: Pair<Int, Int>) {
        val errorIndex = range.first

        // An error is matched on both its truncated start and its end. If none matches, nothing is
        // selected or sent.
        val error = delegate.resultView?.result?.errors?.find { err ->
            err.errorIndex.toInt() == errorIndex && err.errorIndex.toInt() + err.wordError.length == range.second
        }
        error?.let {
            delegate.resultView?.selectError(it)
            delegate.eventListener?.invoke(GrammarEvent.ErrorSelectedEvent(it))
        }
    }
}

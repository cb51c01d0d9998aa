/*
 * Routes speech and input callbacks to the home fragment and its input view: it expands or
 * collapses the input, toggles voice input, fills or submits recognised text, selects grammar
 * errors and logs analytics. Most handlers key their logging on the view model's current endpoint.
 * The listener keeps no state of its own.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureInputTouchRunnable
import androidx.core.view.isVisible

class FeatureHomeInputListener(
    val fragment: FeatureHomeV2Fragment,
    val inputView: FeatureInputViewV2New,
) : SpeechRecognitionListener {

    override fun onStart() {
        fragment.dispatchAction(
            FeatureHomeFragmentAction(fragment, 1),
            FeatureHomeFragmentCallback(fragment, 6),
            fragment.viewModel.currentEndpoint
        )
    }

    /**
     * The hint is hidden only when speaking starts while the hint is both visible and centred.
     */
    override fun onSpeakingChanged(speaking: Boolean) {
        if (inputView.binding.groupPlaceHolderHint.isVisible && inputView.hintPlaceCenter && speaking) {
            inputView.updateHintVisibility(false)
        }
    }

    override fun onReady() {
        val endpoint = fragment.viewModel.currentEndpoint
        AudioEventLogger.logTapInput(endpoint, PageScreen.fromEndpoint(fragment.viewModel.currentEndpoint))
        val etInput = inputView.editText
        // Posting defers the touch runnable to a later turn of the edit text's message queue,
        // instead of running it inside this callback.
        etInput.post(
            FeatureInputTouchRunnable(
                fragment,
                etInput
            )
        )
    }

    override fun onEnd() {
        val b = fragment.binding ?: return
        val binding = b.featureInput

        // Toggles voice input: a false flag flips to true and voice input starts. If
        // startVoiceInput returns false, the flag is reset and the method returns before the
        // enable and refresh steps.
        val newState = !binding.scanVoiceVisible

        binding.scanVoiceVisible = newState

        if (newState) {
            val started = fragment.startVoiceInput()
            if (!started) {
                binding.scanVoiceVisible = false
                return
            }
        } else {
            val s = "ON_STOP_VOICE_BY_USER"
            fragment.stopVoiceInput(s)
        }

        // Both controls follow the final flag, so a stop disables them and a successful start
        // enables them.
        binding.setInputEnabled(binding.scanVoiceVisible)
        binding.setScanVoiceEnabled(binding.scanVoiceVisible)

        binding.refreshLayout()

    }

    override fun onBeginningOfSpeech() {
        val endpoint = fragment.viewModel.currentEndpoint
        val inputLength = inputView.inputLength
        // The limit popup gets no request and a fixed speak count of 10.
        FreeUsageFragment.showLimitPopup(
            fragment = fragment,
            endpoint = endpoint,
            request = null,
            inputLength = inputLength,
            speakCount = 10
        )
    }

    /**
     * Listening outside the email endpoint clears the email section and expands the input. With
     * isTouchExpanded set, stopping listening collapses it. Upgrade visibility is refreshed on
     * every change.
     */
    override fun onListeningChanged(listening: Boolean) {
        if (listening && fragment.viewModel.currentEndpoint != Endpoint.EMAIL) {
            fragment.resetEmailSection()
            fragment.expandInputView()
        }
        if (fragment.isTouchExpanded) {
            if (!listening) {
                fragment.collapseInputView()
            }
        }
        fragment.updateUpgradeViewVisibility()
    }

    override fun onPartialResult(result: String) {
        // Empty partial results are ignored; others are tracked and copied to the clipboard with
        // the prompt-copied label.
        if (result.isNotEmpty()) {
            Analytics.trackResultCopy(fragment.viewModel.currentEndpoint)
            inputView.context?.let { c ->
                CommonUtils.copyToClipboard(c, result, if (inputView.context != null) inputView.context?.getString(R.string.your_prompt_copied) ?: "" else "")
            }
        }
    }

    override fun onResult(result: String) {
        if (result.isEmpty()) return
        val endpoint = fragment.viewModel.currentEndpoint
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_tap_sound",
                EndpointParamsBuilder.buildParams(endpoint, "type")
            )
        )
        fragment.onInputSubmitted(result)
    }

    /**
     * Selects the error whose span matches exactly. Example: range (4, 9) matches an error at
     * index 4 whose wordError has 5 characters, since 4 + 5 = 9. With no match, lastError keeps
     * its value.
     */
    override fun onRangeChanged(startEndPosition: Pair<Int, Int>) {
        val selectedError = fragment.grammarResultView?.result?.errors?.find {
            it.errorIndex.toInt() == startEndPosition.first &&
                    (it.errorIndex.toInt() + it.wordError.length) == startEndPosition.second
        }
        if (selectedError != null) {
            fragment.grammarResultView?.selectError(selectedError)
            fragment.viewModel.lastError = selectedError
        }
    }

    override fun onEndOfSpeech() {
        fragment.requestInputFocus()
    }

    override fun onFinalResult(result: String) {
        // When the hint is visible and centred, the input collapses and the hint is hidden before
        // the result replaces the content.
        val shouldCollapse = inputView.binding.groupPlaceHolderHint.isVisible && inputView.hintPlaceCenter
        if (shouldCollapse) {
            fragment.collapseInputView()
            inputView.updateHintVisibility(false)
        }
        inputView.setContent(result)
        
        inputView.moveCursorToEnd()
        
        fragment.scheduleScroll()
        AudioEventLogger.logPasteTapClipboard(fragment.viewModel.currentEndpoint, PageScreen.fromEndpoint(fragment.viewModel.currentEndpoint))
    }

}

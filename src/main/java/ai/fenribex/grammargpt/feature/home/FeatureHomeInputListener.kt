package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AudioEventLogger
import unnamed.InputListener
import unnamed.SpeechRecognitionListener
import unnamed.TabSelectListener

/**
 * Listener for the feature home screen: writing tab, voice input, clipboard and try-example actions.
 * [inputView] holds either the screen's [FeatureInputViewV2] or its [FragmentFeatureHomeBinding],
 * depending on which callbacks the instance serves.
 */
class FeatureHomeInputListener(
    val fragment: FeatureHomeFragment,
    val inputView: Any
) : SpeechRecognitionListener, TabSelectListener, InputListener {

    override fun onStart() {
        fragment.submitRequest()
    }

    /**
     * Any option other than GRAMMAR_CHECK, including future ones, is sent to the REPHRASE
     * endpoint.
     */
    fun startWriting() {
        val writingOption = fragment.writingOption
        val endpoint =
            if (writingOption == WritingOption.GRAMMAR_CHECK) Endpoint.GRAMMAR else Endpoint.REPHRASE
        fragment.lifecycleScope.launch {
            fragment.viewModel.handleAction.emit(
                HomeAction.WriteMyPrompt(
                    tryExampleResult = "",
                    endpoint = endpoint,
                    isTryExample = false,
                    isTapInputAction = false
                )
            )
        }
    }

    override fun onSpeakingChanged(isSpeaking: Boolean) {
        val view = inputView as FeatureInputViewV2
        val groupPlaceHolderHint = view.binding.groupPlaceHolderHint
        // Hide the placeholder hint once speech starts while it is still shown
        if (groupPlaceHolderHint.visibility == View.VISIBLE && view.showPlaceHolderHint && isSpeaking) {
            view.updateHintVisibility(false)
        }
        fragment.hideParaphraseTooltip()
    }

    override fun onReady() {
        AudioEventLogger.logTapInput(
            fragment.viewModel.currentEndpoint,
            PageScreen.pageScreenFor(fragment.viewModel.currentEndpoint)
        )
    }

    override fun onEnd() {
        val binding = fragment.binding ?: return
        val view = binding.featureInput
        // Read the state before toggling it. A hidden state means this call starts voice input,
        // and a shown state means it stops it.
        val shouldShow = !view.controlsHidden
        view.controlsHidden = !view.controlsHidden

        if (shouldShow) {
            // Revert the toggle when voice input could not be started
            if (!fragment.startVoiceInput()) {
                view.controlsHidden = false
                return
            }
        } else {
            fragment.stopListening("ON_STOP_VOICE_BY_USER")
        }
        // Both calls take the flag after the toggle, so input and controls follow the new state.
        view.setInputEnabled(view.controlsHidden)
        view.setControlsVisible(view.controlsHidden)
        view.scheduleRefresh()
    }

    override fun onVoiceResult(transcription: String?, isFinal: Boolean) {
        // Null or empty partials are dropped, so a blank result never clears text already shown.
        if (transcription.isNullOrEmpty()) return
        // Throws ClassCastException if this instance was built with a FeatureInputViewV2.
        val binding = inputView as FragmentFeatureHomeBinding
        // Main.immediate runs the block in place when already on the main thread, and posts it
        // otherwise.
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
            binding.featureInput.apply {
                text = transcription
                if (isFinal) {
                    scheduleFinalUpdate()
                } else {
                    scheduleTextUpdate()
                }
            }
        }
    }

    override fun onBeginningOfSpeech() {
        val inputLength = (inputView as FeatureInputViewV2).inputLength
        fragment.handleActionRequest(inputLength)
    }

    override fun onListeningChanged(isListening: Boolean) {
        if (isListening) {
            // The EMAIL endpoint keeps its current input state and expansion when listening
            // starts.
            if (fragment.viewModel.currentEndpoint != Endpoint.EMAIL) {
                fragment.apply {
                    resetInputState()
                    expandInput()
                    viewModel.isTryExample = false
                }
            }
            fragment.updateTryExampleState()
        } else {
            fragment.viewModel.setIsLoading(false)
        }
        // Collapse only when listening has stopped and the input is still expanded.
        if (fragment.inputExpanded && !isListening) fragment.collapseInput()
    }

    override fun onVoiceServiceStopped() {
        fragment.stopVoiceInput("ON_STOP_VOICE_BY_SERVICE")
    }

    override fun onEndOfSpeech() {
        (inputView as FeatureInputViewV2).scheduleTextUpdate()
    }

    override fun startVoiceInput() {
        fragment.startVoiceInput()
    }

    override fun onCancelled() {
        // Endpoints with no page screen are tracked as GRAMMAR.
        val pageScreen = PageScreen.pageScreenFor(fragment.viewModel.currentEndpoint)
            ?: PageScreen.GRAMMAR
        Analytics.trackEvent(
            AnalyticsEvent(
                "try_example",
                mapOf("page_name" to pageScreen.value)
            )
        )
        val viewModel = fragment.viewModel
        // viewModelScope outlives the fragment's lifecycle, so the action is still emitted if the
        // view goes away.
        viewModel.viewModelScope.launch {
            viewModel.handleAction.emit(
                HomeAction.TryExampleClicked
            )
        }
        viewModel.uiState.update { it.copy(showWhatsNewHumanizerDialog = false) }
        viewModel.isTryExample = true
    }

    override fun onFinalResult(inputText: String) {
        val view = inputView as FeatureInputViewV2
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Unlike onVoiceResult, an empty string is applied here and clears the text.
            view.text = inputText
            view.scheduleFinalUpdate()
        }
    }
}

/*
 * Routes the feature home screen's input callbacks (tab clicks, camera scans, voice sessions,
 * try-example taps and final results) to the owning FeatureHomeFragment and its view model. The
 * input getter resolves the input view on each call, so one class works whether it was given the
 * view or the screen's binding. Text from speech or scanning is written into the input's edit
 * field inside coroutines on the fragment's lifecycleScope. Voice sessions hinge on
 * controlsHidden, which onEnd flips and then uses to choose between starting and stopping voice
 * input on the fragment.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding

import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AudioEventLogger
import unnamed.TextRecognitionListener
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import unnamed.SpeechRecognitionListener
import unnamed.TabSelectListener
import unnamed.VoiceListener

/**
 * Listener for the feature home screen: writing tab, voice input, clipboard and try-example actions.
 * [inputView] holds either the screen's [FeatureInputViewV2] or its [FragmentFeatureHomeBinding],
 * depending on which callbacks the instance serves.
 */
class FeatureHomeInputListener(
    val fragment: FeatureHomeFragment,
    val inputView: Any
) : SpeechRecognitionListener, TabSelectListener, VoiceListener {
    /** The input view, held directly or through the screen's binding. */
    private val input: FeatureInputViewV2
        get() = inputView as? FeatureInputViewV2 ?: (inputView as FragmentFeatureHomeBinding).featureInput

    override fun onTabClicked(index: Int) {
        fragment.onFeatureSelected(index)
    }

    override fun onCameraClick() {
        // The scanned text goes into the input; where scanning needs premium, the store opens instead.
        fragment.requestTextRecognition(object : TextRecognitionListener {
            override fun onTextRecognized(text: String?) {
                // Null or empty results are ignored, so a scan that finds nothing leaves the
                // current text in place.
                if (!text.isNullOrEmpty()) input.layoutMainBinding.edtInput.setText(text)
            }
        }, { fragment.showDirectStore(DirectStoreFrom.UPGRADE) }, fragment.viewModel.endpoint)
    }

    fun onStart() {
        fragment.submitRequest()
    }

    fun startWriting() {
        val writingOption = fragment.writingOption
        // Grammar check maps to Endpoint.GRAMMAR and every other option to Endpoint.REPHRASE. The
        // endpoint is changed before submitting so the request uses it.
        val endpoint =
            if (writingOption == WritingOption.GRAMMAR_CHECK) Endpoint.GRAMMAR else Endpoint.REPHRASE
        fragment.viewModel.changeEndpoint(endpoint, false)
        fragment.submitRequest()
    }

    fun onSpeakingChanged(isSpeaking: Boolean) {
        val view = input
        val groupPlaceHolderHint = view.binding.groupPlaceHolderHint
        // Hide the placeholder hint once speech starts while it is still shown
        if (groupPlaceHolderHint.visibility == View.VISIBLE && view.hintShown && isSpeaking) {
            view.updateHintVisibility(false)
        }
        // The tooltip is hidden on every change, whether speech started or stopped.
        fragment.hideParaphraseTooltip()
    }

    override fun onReady() {
        AudioEventLogger.logTapInput(
            fragment.viewModel.currentEndpoint,
            PageScreen.pageScreenFor(fragment.viewModel.currentEndpoint)
        )
    }

    override fun onEnd() {
        // With no binding there is nothing to toggle, so the call does nothing.
        val binding = fragment.binding ?: return
        val view = binding.featureInput
        val shouldShow = !view.controlsHidden
        // Flipped before starting voice. Example: controls shown (false) gives shouldShow true and
        // the flag becomes true; if startVoiceInput then returns false, the flag is set back to
        // false.
        view.controlsHidden = !view.controlsHidden

        if (shouldShow) {
            // Revert the toggle when voice input could not be started
            if (!fragment.startVoiceInput()) {
                view.controlsHidden = false
                return
            }
        } else {
            fragment.stopVoiceInput2("ON_STOP_VOICE_BY_USER")
        }
        // Both setters take the new flag value, and a refresh is scheduled afterwards.
        view.setInputEnabled(view.controlsHidden)
        view.setControlsVisible(view.controlsHidden)
        view.scheduleRefresh()
    }

    fun onVoiceResult(transcription: String?, isFinal: Boolean) {
        // Empty transcriptions are dropped so that an empty result never clears text already in
        // the field.
        if (transcription.isNullOrEmpty()) return
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
            input.apply {
                layoutMainBinding.edtInput.setText(transcription)
                // A final result puts the cursor at the end, while a partial one only schedules a
                // text update.
                if (isFinal) moveCursorToEnd() else scheduleTextUpdate()
            }
        }
    }

    override fun onBeginningOfSpeech() {
        fragment.updateCharCount(input.contentEditable)
    }

    override fun onListeningChanged(isListening: Boolean) {
        if (isListening) {
            // Listening expands the input on every endpoint except EMAIL.
            if (fragment.viewModel.currentEndpoint != Endpoint.EMAIL) {
                fragment.expandInput()
            }
            fragment.updateTryExampleVisibility()
        } else {
            fragment.viewModel.setIsLoading(false)
        }
        // Once listening stops, loading has already been cleared above, and an expanded input is
        // collapsed.
        if (fragment.inputExpanded && !isListening) fragment.collapseInput()
    }

    /** The speech manager's newest piece goes into the input after the text before the session. */
    override fun onVoiceToText(text: String, fullText: String, isFinal: Boolean) {
        // The binding is read now and handed to handleVoiceInput. With no binding, the piece is
        // dropped.
        val binding = fragment.binding ?: return
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) { handleVoiceInput(fragment, binding, text, isFinal) }
    }

    /**
     * Any error is handled like a stop by the service, using the same reason string.
     */
    override fun onError(e: Exception) = onVoiceServiceStopped()

    fun onVoiceServiceStopped() {
        fragment.stopVoiceInput2("ON_STOP_VOICE_BY_SERVICE")
    }

    fun onEndOfSpeech() {
        input.scheduleTextUpdate()
    }

    fun startVoiceInput() {
        fragment.startVoiceInput()
    }

    override fun onCancelled() {
        // Falls back to GRAMMAR when the endpoint has no page screen, so the event always carries
        // a page name.
        val pageScreen = PageScreen.pageScreenFor(fragment.viewModel.currentEndpoint)
            ?: PageScreen.GRAMMAR
        Analytics.trackEvent(
            AnalyticsEvent(
                "try_example",
                mapOf("page_name" to pageScreen.value)
            )
        )
        val viewModel = fragment.viewModel
        // The what's-new dialog flag is cleared before the sample runs.
        viewModel.stateFlow.update { it.copy(showWhatsNewHumanizerDialog = false) }
        // The sample text is typed into the input, then checked once as the example.
        fragment.lifecycleScope.launch {
            fragment.showTrySampleText(input)
            // Content is read only after showTrySampleText returns, so the check sees the sample
            // text.
            viewModel.startTryExample(input.content)
        }
    }

    override fun onFinalResult(inputText: String) {
        // The view is resolved here, before the coroutine is launched, and the same view is
        // written to inside it.
        val view = input
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
            view.layoutMainBinding.edtInput.setText(inputText)
            view.moveCursorToEnd()
        }
    }
}

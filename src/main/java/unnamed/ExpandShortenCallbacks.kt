/*
 * Handles the result-screen actions of the expand feature. Most callbacks first log an analytics
 * event, then drive the fragment (speech, navigation, text recognition, voice input) or the
 * ResultView directly. Features gated for users without premium fall back to openStore, which
 * shows the direct store and calls initViews when it returns. The input callbacks set
 * fragment.state first and only then call updateButtonState, so the buttons are refreshed from the
 * new state.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateToId
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.FragmentExpandShortenBinding
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenFragment
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenTextRecognitionListener

import android.os.Bundle
import co.solvaza.library.extension.showKeyboard

class ExpandShortenCallbacks(
    val fragment: ExpandShortenFragment,
    val resultView: ResultView,
    val binding: FragmentExpandShortenBinding
) : EmailResultListener {

    override fun onSoundClick() {
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_tap_sound",
                mapOf("type" to Endpoint.EXPAND.featureValue)
            )
        )
        // Only users without premium are stopped here, and only while the remote flag for GCP
        // speech is on. In every other case playback goes ahead.
        if (!fragment.isPremium()) {
            if (RemoteConfigs.isSpeakUsingGcpEnabled()) {
                openStore()
                return
            }
        }
        // Nothing is spoken when the fragment has no result view or the result is empty. The
        // screen is kept on only after speech has been started.
        val text = fragment.resultView?.resultContent ?: return
        if (text.isEmpty()) return
        fragment.speakText(text.toString())
        fragment.keepScreenOn()
    }

    override fun onExpandClick() {
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_tap_expand",
                mapOf("type" to Endpoint.EXPAND.featureValue)
            )
        )
        fragment.navigateToId(
            R.id.expandshorten_fragment_to_expand_output_fragment,
            Bundle().apply {
                // The user's input and the result text go to the expand output screen under the
                // keys INPUT and OUTPUT.
                putString("INPUT", fragment.resultView?.userInput)
                putString("OUTPUT", fragment.resultView?.resultContent.toString())
            }
        )
    }

    override fun onScanClick() {
        // The second argument is a lambda that opens the store when requestTextRecognition invokes
        // it.
        fragment.requestTextRecognition(
            ExpandShortenTextRecognitionListener(fragment),
            { openStore() },
            Endpoint.EXPAND
        )
    }

    override fun onCopyClick() {
        Analytics.trackResultTapCopy(Endpoint.EXPAND)
        // The copy tap is tracked even when the view has no context, and in that case nothing is
        // copied.
        val context = resultView.context ?: return
        CommonUtils.copyToClipboard(
            context,
            resultView.resultContent,
            context.getString(R.string.your_prompt_copied)
        )
    }

    override fun onVoiceClick() {
        // isListening is flipped first. If checkAndStartVoiceInput then returns false, the flag is
        // reset to false and the method returns before it touches the input field.
        resultView.isListening = !resultView.isListening
        if (resultView.isListening) {
            if (!fragment.checkAndStartVoiceInput(Endpoint.EXPAND) { openStore() }) {
                resultView.isListening = false
                return
            }
        } else {
            fragment.stopVoiceInput("ON_STOP_VOICE_BY_USER")
        }
        // While listening, the input field is focused. After a stop, it is re-enabled.
        if (resultView.isListening) {
            resultView.focusInput()
        } else {
            resultView.enableInput()
        }
        // The icons follow isListening (ResultView's setter).
    }

    override fun onInputChanged(input: String, isShowPrompt: Boolean) {
        // While the prompt is shown, the state is INIT. Otherwise it is TYPING if the edit field
        // has focus or voice is listening, and SUCCESS if not. For example, text set while the
        // field is unfocused and not listening gives SUCCESS.
        fragment.state =
            (if (isShowPrompt)
                MessageState.INIT
            else {
                if (binding.resultView.binding.edtUserInput.hasFocus()
                    || resultView.isListening
                )
                    MessageState.TYPING
                else MessageState.SUCCESS
            })
        fragment.updateButtonState()
        fragment.viewModel.contentInput = input
        // Counters are reset only when the prompt is showing, after the input has been stored in
        // the view model.
        if (isShowPrompt) fragment.resetCounters()
    }

    override fun onInputFocusChanged(hasFocus: Boolean) {
        // hasFocus is not read here; only the input length counts. Length 0 gives INIT, and any
        // other length gives TYPING.
        fragment.state =
            if (resultView.userInputLength == 0) MessageState.INIT else MessageState.TYPING
        fragment.updateButtonState()
    }

    override fun onClearClick() {
        resultView.binding.edtUserInput.setText("")
        // The keyboard is shown on the cleared field so the user can type again at once.
        resultView.binding.edtUserInput.showKeyboard()
    }

    override fun onInputClick() {
        // A tap on an input opened from history only logs the history event and returns. The
        // tap-input audio event is therefore logged only outside history.
        if (fragment.viewModel.isFromHistory) {
            Analytics.trackEvent(
                AnalyticsEvent(
                    "history_tap_text_box",
                    mapOf("type" to Endpoint.EXPAND.featureValue)
                )
            )
            return
        }
        AudioEventLogger.logTapInput(
            endpoint = Endpoint.EXPAND,
            pageScreen = PageScreen.MODIFY_RESULT
        )
    }

    /** Voice, scan and sound past the free limit open the store; it redraws the screen when it closes. */
    private fun openStore() =
        fragment.showDirectStore(DirectStoreFrom.FEATURE_LIMIT, Endpoint.EXPAND, ResultHandler { fragment.initViews() })
}

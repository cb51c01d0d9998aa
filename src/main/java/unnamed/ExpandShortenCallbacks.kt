package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.FragmentExpandShortenBinding
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenFragment
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenTextRecognitionListener

import android.os.Bundle

class ExpandShortenCallbacks(
    val fragment: ExpandShortenFragment,
    val resultView: ResultView,
    val binding: FragmentExpandShortenBinding
) : EmailResultListener {

    override fun onSoundClick() {
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_tap_sound",
                EndpointParamsBuilder.build(Endpoint.EXPAND, "type")
            )
        )
        // Non-premium users whose speech goes through GCP are sent to the store instead of hearing
        // the text.
        if (!fragment.isPremium) {
            if (RemoteConfigs.isSpeakUsingGcp()) {
                fragment.showDirectStore(DirectStoreFrom.FEATURE_LIMIT)
                return
            }
        }
        // A null or empty result ends here. The screen is kept on only after speech has started.
        val text = fragment.resultView?.resultContent ?: return
        if (text.isEmpty()) return
        fragment.speakText(text.toString())
        fragment.keepScreenOn()
    }

    override fun onExpandClick() {
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_tap_expand",
                EndpointParamsBuilder.build(Endpoint.EXPAND, "type")
            )
        )
        fragment.navigateById(
            R.id.expandshorten_fragment_to_expand_output_fragment,
            Bundle().apply {
                putString("INPUT", fragment.resultView?.userInput)
                putString("OUTPUT", fragment.resultView?.resultContent.toString())
            }
        )
    }

    override fun onScanClick() {
        fragment.requestTextRecognition(
            ExpandShortenTextRecognitionListener(fragment),
            ExpandShortenFragmentAction(fragment, 1),
            Endpoint.EXPAND
        )
    }

    override fun onCopyClick() {
        Analytics.trackResultCopy(endpoint = Endpoint.EXPAND)
        // The copy is tracked in analytics before the context check, so it is logged even if no
        // copy happens.
        val context = resultView.context ?: return
        CommonUtils.copyToClipboard(
            context,
            resultView.resultContent,
            context.getString(R.string.your_prompt_copied)
        )
    }

    override fun onVoiceClick() {
        // The flag is toggled first and turned back off if no free quota remains. From then on,
        // isListening holds the final state for focus and voice mode.
        resultView.isListening = !resultView.isListening
        if (resultView.isListening) {
            if (!fragment.useFreeQuota()) {
                resultView.isListening = false
                return
            }
        } else {
            fragment.stopVoiceInput("ON_STOP_VOICE_BY_USER")
        }
        if (resultView.isListening) {
            resultView.focusInput()
        } else {
            resultView.enableInput()
        }
        resultView.setVoiceMode(resultView.isListening)
    }

    override fun onInputChanged(input: String, isShowPrompt: Boolean) {
        // The prompt shows INIT. Otherwise the state is TYPING while the input has focus or voice
        // is listening, and SUCCESS after that.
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
        fragment.viewModel.inputText = input
        // Counters reset only when the prompt comes back.
        if (isShowPrompt) fragment.resetCounters()
    }

    override fun onInputFocusChanged(hasFocus: Boolean) {
        // Empty input gives INIT whether the field gained or lost focus.
        fragment.state =
            if (resultView.userInputLength == 0) MessageState.INIT else MessageState.TYPING
        fragment.updateButtonState()
    }

    override fun onClearClick() {
        resultView.binding.edtUserInput.setText("")
        co.solvaza.library.extension.b.o(resultView.binding.edtUserInput)
    }

    override fun onInputClick() {
        // History entries log only the history tap and skip the input-tap log.
        if (fragment.viewModel.isFromHistory) {
            Analytics.trackEvent(
                AnalyticsEvent(
                    "history_tap_text_box",
                    EndpointParamsBuilder.build(Endpoint.EXPAND, "type")
                )
            )
            return
        }
        AudioEventLogger.logTapInput(
            endpoint = Endpoint.EXPAND,
            pageScreen = PageScreen.MODIFY_RESULT
        )
    }
}

package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputView
import ai.fenribex.grammargpt.feature.email.delegate.EmailSectionDelegateV1

/**
 * The email section V1's description input: each edit hands both inputs to the section's
 * callback (receiver first), a paste replaces the text.
 */
class EmailContentInputListener(
    private val view: FeatureInputView,
    private val delegate: EmailSectionDelegateV1
) : SpeechRecognitionListener {
    override fun onListeningChanged(isListening: Boolean) {
        delegate.listener?.invoke(delegate.binding?.receiverEmailInput?.getContent().orEmpty(), view.getContent())
    }

    override fun onFinalResult(inputText: String) = view.setContent(inputText)
    override fun onReady() {}
    override fun onEnd() {}
    override fun onCancelled() {}
    override fun onCameraClick() {}
    override fun onBeginningOfSpeech() {}
}

/** The email section V1's receiver input: as [EmailContentInputListener], for the receiver. */
class EmailReceiverInputListener(
    private val view: FeatureInputView,
    private val delegate: EmailSectionDelegateV1
) : SpeechRecognitionListener {
    override fun onListeningChanged(isListening: Boolean) {
        delegate.listener?.invoke(view.getContent(), delegate.binding?.contentEmailInput?.getContent().orEmpty())
    }

    override fun onFinalResult(inputText: String) = view.setContent(inputText)
    override fun onReady() {}
    override fun onEnd() {}
    override fun onCancelled() {}
    override fun onCameraClick() {}
    override fun onBeginningOfSpeech() {}
}

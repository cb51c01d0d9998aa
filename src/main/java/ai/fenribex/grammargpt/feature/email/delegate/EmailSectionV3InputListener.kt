/*
 * Turns speech-recognition callbacks from a FeatureInputViewV3 into EmailInputPresenter state
 * updates and events. A listening change copies the view text into the presenter, notifies its
 * listener with an empty receiver and may start the max-length job. A final result reaches
 * setContent through a coroutine in the presenter's lifecycle scope.
 */
package ai.fenribex.grammargpt.feature.email.delegate

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV3
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.AdjustPlaceholder
import unnamed.EmailInputPresenter
import unnamed.ResetCharCountUI
import unnamed.ShowLimitPopup
import unnamed.SpeechRecognitionListener
import unnamed.StartMaxLengthJob
import unnamed.StopScan
import unnamed.TrackScan

/**
 * The V3 input view's listener for EmailInputPresenter: past the limit, each change (empty or
 * not), a tap, a paste, the scan and sample buttons.
 */
class EmailSectionV3InputListener(
    private val presenter: EmailInputPresenter,
    private val inputView: FeatureInputViewV3
) : SpeechRecognitionListener {

    override fun onBeginningOfSpeech() {
        presenter.eventListener?.invoke(
            ShowLimitPopup(Endpoint.EMAIL_REPLY, inputView.text.length)
        )
    }

    override fun onListeningChanged(isListening: Boolean) {
        presenter.text = inputView.text
        // Skipped while the presenter's isUpdatingText is set, so text the presenter writes itself
        // does not start the job.
        if (!presenter.isUpdatingText) presenter.eventListener?.invoke(StartMaxLengthJob(null))
        // The receiver argument is always an empty string.
        presenter.listener?.invoke("", presenter.text)
        if (isListening) {
            presenter.eventListener?.invoke(ResetCharCountUI)
        }
    }

    override fun onReady() {
        presenter.eventListener?.invoke(AdjustPlaceholder)
    }

    override fun onFinalResult(result: String) {
        // The coroutine runs in the presenter's lifecycle scope, so a result that arrives after
        // that scope is destroyed is not applied.
        presenter.lifecycleOwner.lifecycleScope.launch {
            presenter.setContent(result)
        }
    }

    override fun onCameraClick() {
        presenter.eventListener?.invoke(TrackScan)
    }

    override fun onCancelled() {
        // Restarts the max-length job first, then stops the scan.
        presenter.eventListener?.invoke(StartMaxLengthJob(null))
        presenter.eventListener?.invoke(StopScan)
    }

    // The V3 input has no voice button.
    override fun onEnd() {}
}

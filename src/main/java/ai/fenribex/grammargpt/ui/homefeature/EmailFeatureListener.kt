/*
 * Handles input widget events for the email feature. Clearing empties both the view and the view
 * model's email content. A paste is tracked as an email event, and the bottom action is forwarded
 * to the fragment. The other events fall back to the listener interface's default methods.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.FeatureInputListener
import unnamed.InputEventTracker

class EmailFeatureListener(private val view: FeatureInputView, private val fragment:FeatureHomeFragmentV2): FeatureInputListener {
    override fun onInputClick() {
        super.onInputClick()
    }

    override fun onCopyClick() {
        super.onCopyClick()
    }

    override fun onExpandChanged(isOpen: Boolean) {
        super.onExpandChanged(isOpen)
    }

    override fun onClearClick() {
        view.clearInput()
        fragment.viewModel.clearEmailContent()
    }

    override fun onPasteClick() {
        InputEventTracker.trackEvent(Endpoint.EMAIL, PageScreen.EMAIL)
    }

    override fun onInputStateChanged(isOpen: Boolean) {
        // Attempt counts reset only when the input opens while email is the selected feature, so
        // opening it on another feature leaves them alone.
        if (isOpen && fragment.viewModel.selectedFeature == Endpoint.EMAIL) {
            fragment.resetAttemptCount()
        }
    }

    override fun onBottomActionClick() {
        fragment.onBottomActionInputClick()
    }

    override fun onShareClick() {
        super.onShareClick()
    }

    override fun onTextChanged(text: String) {
        super.onTextChanged(text)
    }

    override fun onDoneClick() {
        super.onDoneClick()
    }
}

/*
 * Handles input widget events for email in the same way as EmailFeatureListener, clearing the view
 * and the view model's email content and tracking paste as an email event. Unlike that class,
 * input-state changes and the bottom action use the interface defaults. Opening the input
 * therefore never resets attempt counts here, and the bottom action is not forwarded to the
 * fragment.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.FeatureInputListener
import unnamed.InputEventTracker

class EmailFeatureListenerAlt(private val view: FeatureInputView, private val fragment:FeatureHomeFragmentV2):
    FeatureInputListener {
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
        super.onInputStateChanged(isOpen)
    }

    override fun onBottomActionClick() {
        super.onBottomActionClick()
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

/*
 * Handles the email input widget's events. Clearing empties both the widget and the view model's
 * email content, a feature click is reported to the tracker, and bottom-action clicks are passed
 * on to test.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

class EmailInputListener(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest01
) : FeatureInputListener {
    override fun onClear() {
        view.clearInput()
        test.viewModel.clearEmailContent()
    }

    override fun onEmailFeatureClick() {
        FeatureTracker.trackFeature(Endpoint.EMAIL, PageScreen.EMAIL)
    }

    override fun onFocusChange(hasFocus: Boolean) {
        // Losing focus, or gaining it while another feature is selected, leaves the attempt count
        // unchanged.
        if (hasFocus && test.viewModel.selectedFeature == Endpoint.EMAIL) {
            test.resetAttemptCount()
        }
    }

    override fun onBottomActionClick() {
        test.onBottomActionInputClick()
    }
}

/*
 * Reacts to events from the feature input view on behalf of the fragment. Clearing empties both
 * the view and the view model's email content. Email selection is reported to analytics.
 * Bottom-action clicks are handed to the fragment.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

class FeatureHomeFragmentTest06FeatureInputHandler(
    private val view: FeatureInputView,
    private val fragment: FeatureHomeFragmentTest06
) : FeatureInputListener {

    override fun onClear() {
        view.clearInput()
        fragment.viewModel.clearEmailContent()
    }

    override fun onEmailSelected() {
        AnalyticsTracker.trackFeature(Endpoint.EMAIL, PageScreen.EMAIL)
    }

    override fun onInputEmptyChanged(isEmpty: Boolean) {
        // Reset the attempt count once the input is emptied outside email mode while the keyboard is hidden
        if (isEmpty && fragment.viewModel.selectedFeature != Endpoint.EMAIL && !fragment.isImeVisible) {
            // isImeVisible is read at each event, so the same empty event may reset or keep the
            // count depending on the keyboard at that moment.
            fragment.resetAttemptCount()
        }
    }

    override fun onBottomActionClick() {
        fragment.onBottomActionInputClick()
    }
}

/*
 * Handles the email events of the input view. Clearing empties both the view and the view model's
 * email content, and selecting email sends an analytics event.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

class InputViewCallback(
    private val binding: FeatureInputView,
    private val fragment: FeatureHomeFragmentTest05
) : FeatureInputListener {

    override fun onEmailCleared() {
        // The view and the stored email content are both cleared, so the view cannot show text the
        // model has already dropped.
        binding.clearContent()
        fragment.viewModel.clearEmailContent()
    }

    override fun onEmailSelected() {
        AnalyticsTracker.trackFeatureEvent(
            Endpoint.EMAIL,
            PageScreen.EMAIL
        )
    }
}

/*
 * Routes input-view events to the fragment and the view model. Clearing the email empties both the
 * view and the stored email content. Selecting email sends an analytics event, and bottom-action
 * clicks go to the fragment.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

class EmailInputCallback(
    private val binding: FeatureInputView,
    private val fragment: FeatureHomeFragmentTest05
) : FeatureInputListener {
    override fun onEmailCleared() {
        binding.clearContent()
        fragment.viewModel.clearEmailContent()
    }

    override fun onEmailSelected() {
        AnalyticsTracker.trackFeatureEvent(
            Endpoint.EMAIL,
            PageScreen.EMAIL
        )
    }

    override fun onInputEmptyChanged(empty: Boolean) {
        // The attempt count is reset only when the input becomes empty, the selected feature is
        // not email, and the keyboard is hidden; any other combination does nothing.
        if (empty && fragment.viewModel.selectedFeature != Endpoint.EMAIL) {
            if (!fragment.isImeVisible) {
                fragment.resetAttemptCount()
            }
        }
    }

    override fun onBottomActionClick() {
        fragment.onBottomActionInputClick()
    }
}

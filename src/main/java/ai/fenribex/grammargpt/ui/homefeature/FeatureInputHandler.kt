/*
 * Answers feature input events by clearing email state, logging email compose clicks, resetting
 * the attempt count and forwarding bottom action clicks to the fragment object.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

class FeatureInputHandler(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest04
) : FeatureInputListener {

    override fun onEmailCleared() {
        view.clearInput()
        test.viewModel.clearEmailContent()
    }

    override fun onEmailComposeClick() {
        AnalyticsTracker.track(Endpoint.EMAIL, PageScreen.EMAIL)
    }

    override fun onEmptyStateChanged(isEmpty: Boolean) {
        // The count resets only when the input turns empty while email is the selected feature;
        // other features keep their count.
        if (isEmpty && test.viewModel.selectedFeature == Endpoint.EMAIL) {
            test.resetAttemptCount()
        }
    }

    override fun onBottomActionInputClick() {
        test.onBottomActionInputClick()
    }
}

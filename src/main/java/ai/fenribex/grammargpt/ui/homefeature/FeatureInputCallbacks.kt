/*
 * Answers input-widget events for the feature home fragment. Clearing email content resets the
 * view and the view model, email selection goes to tracking, and reaching the limit shows the
 * limit popup. The bottom action is forwarded to the fragment.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

class FeatureInputCallbacks(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest02
) : FeatureInputListener {
    override fun onEmailContentCleared() {
        view.reset()
        test.viewModel.clearEmailContent()
    }

    override fun onEmailSelected() {
        AnalyticsTracker.trackEvent(Endpoint.EMAIL, PageScreen.EMAIL)
    }

    override fun onLimitReached() {
        test.emitShowLimitPopupEvent(test.viewModel.selectedFeature)
    }

    override fun onInputEmptyChanged(isEmpty: Boolean) {
        // The attempt count is reset only when the input turns empty, the selected feature is not
        // email, and the keyboard is hidden.
        if (isEmpty && test.viewModel.selectedFeature != Endpoint.EMAIL && !test.isImeVisible()) {
            test.resetAttemptCount()
        }
    }

    override fun onBottomActionClick() {
        test.onBottomActionInputClick()
    }
}

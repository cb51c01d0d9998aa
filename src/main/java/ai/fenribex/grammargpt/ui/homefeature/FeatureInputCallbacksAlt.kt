/*
 * Handles three input-widget events. Clearing email content resets the view before clearing the
 * view model's copy, email selection records a tracking event, and reaching the limit asks the
 * fragment to show the limit popup for the selected feature.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

class FeatureInputCallbacksAlt(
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
}

package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

/**
 * Same clear and email handling as FeatureHomeFragmentTest06FeatureInputHandler, but does not
 * override empty-input or bottom-action events.
 */
class FeatureInputAltListener(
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
}

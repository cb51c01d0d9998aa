/*
 * Handles clear and email-click events from the input widget like EmailInputListener, but
 * overrides neither focus nor bottom-action callbacks; clearing empties the widget before the view
 * model's email content.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

class InputListener(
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
}

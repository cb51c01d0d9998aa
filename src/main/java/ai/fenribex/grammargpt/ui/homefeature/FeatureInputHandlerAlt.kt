/*
 * Listener for the feature input that reacts only to email clearing and email compose clicks,
 * logging the latter under the email screen.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView
import unnamed.AnalyticsTracker
import unnamed.FeatureInputListener

/** Like [FeatureInputHandler], but keeps the default empty-state and bottom action behaviour. */
class FeatureInputHandlerAlt(
    private val view: FeatureInputView,
    private val test: FeatureHomeFragmentTest04
) : FeatureInputListener {

    /**
     * Clears the view and the view model together so the field and the stored email content stay
     * in step.
     */
    override fun onEmailCleared() {
        view.clearInput()
        test.viewModel.clearEmailContent()
    }

    override fun onEmailComposeClick() {
        AnalyticsTracker.track(Endpoint.EMAIL, PageScreen.EMAIL)
    }
}

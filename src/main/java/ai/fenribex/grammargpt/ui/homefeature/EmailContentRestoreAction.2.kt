/*
 * Refills the content input from the view model's saved email content, then refreshes the view's
 * content state and its email-content state.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

import unnamed.ZeroArgFunction

class EmailContentRestoreAction(
    private val model: FeatureHomeViewModel,
    private val view: FeatureInputView,
) : ZeroArgFunction {
    override fun invoke() {
        // Nothing happens unless saved content is non-empty and EMAIL is the selected feature.
        if (!model.contentEmail.isNullOrEmpty() && model.selectedFeature == Endpoint.EMAIL) {
            view.setContent(model.contentEmail ?: "")
            view.updateContentState()
            view.updateEmailContentState()
        }
    }
}

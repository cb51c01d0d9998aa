/*
 * Fills the feature input view with the ViewModel's saved email content, but only when the email
 * feature is selected.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

private class EmailContentAction(
    private val model: FeatureHomeViewModel,
    private val view: FeatureInputView
) : Function0<Unit> {
    override fun invoke() {
        // If the content is null or empty, or the feature is not EMAIL, the view is left
        // untouched.
        if (!model.contentEmail.isNullOrEmpty() && model.selectedFeature == Endpoint.EMAIL) {
            // The content is set first, then the view is refreshed, and then its state is reset.
            view.setContent(model.contentEmail ?: "")
            view.refreshContent()
            view.resetState()
        }
    }
}

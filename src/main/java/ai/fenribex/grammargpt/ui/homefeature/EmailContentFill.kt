/*
 * Copies the view model's stored email content into the input view, then notifies the view and
 * refreshes its input state, but only while EMAIL is the selected feature.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

private class EmailContentFill(
    private val model: FeatureHomeViewModel,
    private val view: FeatureInputView
) : () -> Unit {

    override fun invoke() {
        val contentEmail = model.contentEmail
        // Null or empty content, or another selected feature, leaves the view's current content
        // untouched.
        if (!contentEmail.isNullOrEmpty() && model.selectedFeature == Endpoint.EMAIL) {
            view.content = model.contentEmail ?: ""
            view.onContentUpdated()
            view.refreshInputState()
        }
    }
}

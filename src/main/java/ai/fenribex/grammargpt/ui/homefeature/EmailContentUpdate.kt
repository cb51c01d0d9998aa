/*
 * Pushes the view model's email content into the input view, refreshes it and puts the cursor at
 * the end.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

internal class EmailContentUpdate(
    private val model: FeatureHomeViewModel,
    private val view: FeatureInputView
) : () -> Unit {
    override fun invoke() {
        // Acts only when the email feature is selected and its content is non-empty.
        if (!model.contentEmail.isNullOrEmpty() && model.selectedFeature == Endpoint.EMAIL) {
            view.setContent(model.contentEmail ?: "")
            view.refresh()
            view.moveCursorToEnd()
        }
    }
}

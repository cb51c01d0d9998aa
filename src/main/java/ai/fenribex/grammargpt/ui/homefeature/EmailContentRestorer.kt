/*
 * Copies the view model's saved email content back into the input view and refreshes it, but only
 * while the email feature is selected.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

internal class EmailContentRestorer(
    private val model: FeatureHomeViewModel,
    private val binding: FeatureInputView
) : () -> Unit {
    override fun invoke() {
        restore()
    }

    fun restore() {
        val emailContent = model.contentEmail
        // Null or empty saved content leaves the view as it is.
        if (!emailContent.isNullOrEmpty() && model.selectedFeature == Endpoint.EMAIL) {
            binding.content = model.contentEmail.orEmpty()
            binding.refreshState()
            binding.refreshEmailState()
        }
    }
}

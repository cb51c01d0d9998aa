/*
 * Callback that writes the view model's saved email text back into the input view when that text
 * is present and the email feature is selected.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureInputView

internal class EmailContentRestoreAction(
    private val model: FeatureHomeViewModel,
    private val view: FeatureInputView,
) : () -> Unit {
    override fun invoke() {
        if (model.contentEmail.isNullOrEmpty()) return
        if (model.selectedFeature != Endpoint.EMAIL) return
        // Turning the text watcher off around setContent keeps this write of saved text from
        // reaching the watcher's handler.
        view.disableTextWatcher()
        view.setContent(model.contentEmail.orEmpty())
        view.enableTextWatcher()
        view.refreshState()
    }
}

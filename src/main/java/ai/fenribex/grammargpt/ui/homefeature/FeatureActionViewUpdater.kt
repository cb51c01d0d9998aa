/*
 * Binds a feature action view with the endpoint and streaming flag it was built with, and adds a
 * grammar label when grammar is selected.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.widgets.FeatureActionView

import android.text.SpannableString
import android.view.View

private class FeatureActionViewUpdater(private val endpoint: Endpoint, private val streaming: Boolean, private val test: FeatureHomeFragmentTest04) :
    Function1<View, Unit> {
    /**
     * Views that are not a FeatureActionView fail the safe cast and are skipped silently.
     */
    override fun invoke(view: View) {
        (view as? FeatureActionView)?.bind(
            endpoint = endpoint,
            streaming = streaming,
            spannable = if (test.viewModel.selectedFeature == Endpoint.GRAMMAR) SpannableString(test.getString(
                R.string.check_grammar)) else null
        )
    }
}

/*
 * Fills the input view with the sample text resource in chunks, then places the cursor after it.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2

internal suspend fun FeatureHomeFragment.showTrySampleText(inputView: FeatureInputViewV2) {
    inputView.setContentChunked(getString(R.string.try_sample_text_content))
    inputView.moveCursorToEnd()
}

/*
 * Shows the upgrade banner only when the limited message applies and the current input is empty,
 * then refreshes the action layout unless a result view is visible.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FeatureHomeV2Fragment.updateUpgradeViewVisibility(endpoint: Endpoint? = null) {
    // The limited-message check runs on the IO dispatcher.
    val shouldShowLimitedMessage = withContext(Dispatchers.IO) { isShowLimitedMessage() }
    val targetEndpoint = endpoint ?: viewModel.endpoint

    // For email, both fields must be empty, so a filled receiver alone hides the banner.
    val isTextEmpty = if (targetEndpoint == Endpoint.EMAIL) {
        emailSectionBinding?.etReceiver?.text.isNullOrEmpty() &&
            emailSectionBinding?.etContentDescription?.text.isNullOrEmpty()
    } else {
        binding?.featureInput?.getContent().isNullOrEmpty()
    }

    binding?.upgradeView?.visibility =
        if (shouldShowLimitedMessage && isTextEmpty) View.VISIBLE else View.GONE

    if (grammarResultView?.visibility == View.VISIBLE) return
    if (paraphraseResultView?.visibility == View.VISIBLE) return

    // Synonym and antonym get the extended action layout.
    val isShowExtendedActionLayout =
        viewModel.endpoint == Endpoint.SYNONYM || viewModel.endpoint == Endpoint.ANTONYM
    updateActionLayout(isShowExtendedActionLayout, isVoiceActive())
}

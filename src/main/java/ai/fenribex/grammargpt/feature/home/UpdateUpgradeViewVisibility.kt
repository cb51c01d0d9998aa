/*
 * Shows the upgrade view only when the usage limit is reached, checked on the IO dispatcher, with
 * rules that differ for the email endpoint.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FeatureHomeFragment.updateUpgradeViewVisibility(selectedEndPoint: Endpoint? = null) {
        val isShowLimitedMessage = withContext(Dispatchers.IO) { isLimitReached() }
        // An omitted endpoint falls back to the view model's current one.
        val v = selectedEndPoint ?: viewModel.currentEndpoint
        val isEmailEndpoint = (v == Endpoint.EMAIL)
        val shouldShowUpsell = if (isEmailEndpoint) {
            viewModel.emailTo.isNullOrEmpty() && viewModel.emailCc.isNullOrEmpty()
        } else {
            (binding?.featureInput?.content?.isEmpty() ?: true)
        }
        // Email on V2/V3 always shows the message; other email versions never do
        val finalDisplayCondition =
            if (isShowLimitedMessage && ((isEmailEndpoint && viewModel.featureVersion == FeatureVersion.V3) || (isEmailEndpoint && viewModel.featureVersion == FeatureVersion.V2) || !isEmailEndpoint)) {
                // Email shows regardless of To and Cc, so shouldShowUpsell only decides non-email
                // endpoints: a reached limit with typed input hides the view.
                isEmailEndpoint || shouldShowUpsell
            } else {
                false
            }

        binding?.upgradeView?.isVisible = finalDisplayCondition
    }

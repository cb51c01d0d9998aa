/*
 * After a half-second pause, opens the direct store with the limit condition or a rewarded ad for
 * the current endpoint's feature, depending on the action.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import kotlinx.coroutines.delay

internal suspend fun FeatureHomeFragment.showDirectStoreOrRewardAdsAfterDelay(action: RegenerateAction) {
    delay(500)
    // Stops if the fragment was detached during the pause.
    if (!isAdded) return

    when (action) {
        RegenerateAction.DIRECT_STORE -> {
            showDirectStore(
                condition = DirectStoreFrom.LIMIT,
                endpoint = viewModel.currentEndpoint,
                listener = {}
            )
        }

        RegenerateAction.REWARD_ADS -> {
            showRewardAds(viewModel.currentEndpoint.featureValue)
        }

        else -> Unit
    }
}

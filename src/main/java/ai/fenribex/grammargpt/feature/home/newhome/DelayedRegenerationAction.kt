/*
 * Waits half a second, then opens the direct store from the limit context or shows a rewarded ad
 * for the current endpoint; any other action does nothing.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import kotlinx.coroutines.delay
import unnamed.ZD

suspend fun FeatureHomeV2Fragment.showDirectStoreOrRewardAds(action: RegenerateAction) {
    delay(500)

    // The fragment may detach during the delay, so return before using it or its view model.
    if (!isAdded) return

    when (action) {
        RegenerateAction.DIRECT_STORE -> {
            FreeUsageFragment.showDirectStore(
                this,
                DirectStoreFrom.LIMIT,
                viewModel.currentEndpoint,
                ZD(29),
                null,
                24
            )
        }

        RegenerateAction.REWARD_ADS -> {
            showRewardAds(viewModel.currentEndpoint.featureValue)
        }

        else -> {

        }
    }
}

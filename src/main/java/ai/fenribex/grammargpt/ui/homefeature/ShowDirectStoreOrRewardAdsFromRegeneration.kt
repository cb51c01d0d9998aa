/*
 * Suspending fragment extension that, after a short wait, either opens the direct store with the
 * limit origin or shows rewarded ads. The choice depends on the regenerate action.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import kotlinx.coroutines.delay

internal suspend fun FeatureHomeFragmentTest02.showDirectStoreOrRewardAdsFromRegeneration(action: RegenerateAction?) {
    // This suspends for 500 ms, so it must be called from a coroutine.
    delay(500L)
    // A null action, or any action other than these two, does nothing.
    when (action) {
        RegenerateAction.DIRECT_STORE -> {
            openDirectStoreWithLimit(DirectStoreFrom.LIMIT, viewModel.selectedFeature, NoOpCallback())
        }

        RegenerateAction.REWARD_ADS -> {
            showDirectStoreRewardedAds(viewModel.selectedFeature.featureValue)
        }

        else -> {}
    }
}

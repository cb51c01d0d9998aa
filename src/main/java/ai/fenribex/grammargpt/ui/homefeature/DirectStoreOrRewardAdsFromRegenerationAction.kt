/*
 * Suspending handler that runs in a coroutine after a regeneration attempt. It waits 500 ms, then
 * does one of two things, depending on the given action: open the direct store with the limit
 * source and the selected feature, or show rewarded ads for that feature's value.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DirectStoreOrRewardAdsFromRegenerationAction(
    private val action: RegenerateAction?,
    private val test: FeatureHomeFragmentTest05
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        when (action) {
            RegenerateAction.DIRECT_STORE -> test.openDirectStoreWithLimit(
                DirectStoreFrom.LIMIT,
                test.viewModel.getSelectedFeature(),
                NoOpDirectStoreCallback()
            )

            RegenerateAction.REWARD_ADS -> test.showDirectStoreRewardedAds(
                test.viewModel.getSelectedFeature().getFeatureValue()
            )

            else -> Unit
        }
    }
}

/*
 * After a 500 ms wait, opens either the direct store or rewarded ads, depending on the regenerate
 * action. It must run inside a coroutine, and if the coroutine is cancelled during the delay,
 * neither is shown.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom

import kotlinx.coroutines.delay

import unnamed.UnitCallback

private class ShowRegenerationAdsAction(
    private val action: RegenerateAction?,
    private val test: FeatureHomeFragmentTest04
) {
    suspend fun run()  {
        delay(500)
        // A null action, or any other value, falls to else and does nothing.
        when (action) {
            RegenerateAction.DIRECT_STORE -> test.openDirectStoreWithLimit(
                DirectStoreFrom.LIMIT,
                test.viewModel.selectedFeature,
                NoOpAdCallback()
            )

            // Passes the selected feature's featureValue, whereas the DIRECT_STORE branch passes
            // the endpoint itself.
            RegenerateAction.REWARD_ADS -> test.showDirectStoreRewardedAds(test.viewModel.selectedFeature.featureValue)
            else -> {}
        }
    }

    /**
     * A completion callback that ignores completion, so nothing happens after the direct store
     * finishes.
     */
    private class NoOpAdCallback : UnitCallback {
        override fun onComplete() {}
    }
}

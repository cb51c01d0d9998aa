/*
 * After a half-second suspend, sends a regenerate action either to the direct store, opened with a
 * limit origin for the selected feature, or to rewarded ads for that feature's value.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom

import kotlinx.coroutines.delay

import unnamed.UnitCallback

class RegenerationDirectStoreOrAdsAction(
    private val action: RegenerateAction?,
    private val test: FeatureHomeFragmentTest03,
) {
    suspend fun run() {
        // delay suspends rather than blocks, so run must be called from a coroutine, and
        // cancelling it during the wait skips both branches.
        delay(500)
        // A null action, or any value other than the two handled here, falls into the empty else
        // branch and does nothing.
        when (action) {
            RegenerateAction.DIRECT_STORE -> {
                test.openDirectStoreWithLimit(
                    from = DirectStoreFrom.LIMIT,
                    feature = test.viewModel.selectedFeature,
                    callback = object : UnitCallback {
                        // The completion callback is empty, so nothing else runs here when the
                        // store flow finishes.
                        override fun onComplete() {}
                    },
                )
            }

            RegenerateAction.REWARD_ADS -> {
                test.showDirectStoreRewardedAds(test.viewModel.selectedFeature.featureValue)
            }

            else -> {}
        }
    }
}

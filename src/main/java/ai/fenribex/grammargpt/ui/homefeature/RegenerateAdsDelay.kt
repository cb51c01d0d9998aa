/*
 * After a half-second pause, opens either the direct store or rewarded ads, depending on the
 * regenerate action.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import kotlinx.coroutines.delay

internal class RegenerateAdsDelay(private val action: RegenerateAction?, private val fr: FeatureHomeFragmentV2) {
    suspend fun showAfterDelay() {
        // This suspends rather than blocks, so the method must be called from a coroutine.
        delay(500)
        // A null action, or any other action, does nothing once the wait ends.
        when (action) {
            RegenerateAction.DIRECT_STORE -> {
                fr.openDirectStoreWithLimit(
                    from = DirectStoreFrom.LIMIT,
                    feature = fr.viewModel.selectedFeature,
                    callback = NoOpCallback()
                )
            }
            RegenerateAction.REWARD_ADS -> fr.showDirectStoreRewardedAds()
            else -> {}
        }
    }
}

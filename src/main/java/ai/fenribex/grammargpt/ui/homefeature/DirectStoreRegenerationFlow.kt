/*
 * After a half-second pause, routes a regeneration action either to the limit-triggered direct
 * store for the selected feature or to rewarded ads; null or any other value does nothing.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.RegenerateAction
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import kotlinx.coroutines.delay
import unnamed.DirectStoreCallback

suspend fun FeatureHomeFragmentTest01.showDirectStoreOrRewardAdsFromRegeneration(action: RegenerateAction?) {
    // The pause is a suspending delay, so cancelling the calling coroutine during it skips both
    // branches.
    delay(500)
    when (action) {
        RegenerateAction.DIRECT_STORE -> {
            openDirectStoreWithLimit(
                from = DirectStoreFrom.LIMIT,
                endpoint = viewModel.selectedFeature,
                callback = object : DirectStoreCallback {
                    override fun onClosed() = Unit
                }
            )
        }

        RegenerateAction.REWARD_ADS -> showDirectStoreRewardedAds()
        else -> Unit
    }
}

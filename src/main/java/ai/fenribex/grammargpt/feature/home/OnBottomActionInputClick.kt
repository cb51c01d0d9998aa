/*
 * Chooses which store the bottom action opens. Both remote flags are read on the IO dispatcher,
 * one after the other. The rewarded direct store opens for the current feature only when
 * configToRewards is true and rewarded ads are displayed, with null counting as false. Otherwise
 * the limit-upgrade direct store opens for the current endpoint.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.ads.freeusage.showDirectStore
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DirectStoreCallback

internal suspend fun FeatureHomeFragment.onBottomActionInputClick() {
    val isConfigToRewards = withContext(Dispatchers.IO) { this@onBottomActionInputClick.isConfigToRewards() }
    val isShowRewardDirectStore = withContext(Dispatchers.IO) { this@onBottomActionInputClick.isShowRewardDirectStore() }

    if (isConfigToRewards == true && isShowRewardDirectStore) {
        this@onBottomActionInputClick.openRewardDirectStore(viewModel.currentEndpoint.featureValue)
    } else {
        this@onBottomActionInputClick.showDirectStore(
            DirectStoreFrom.LIMIT_UPGRADE,
            viewModel.currentEndpoint,
            DirectStoreCallback(this@onBottomActionInputClick)
        )
    }
}

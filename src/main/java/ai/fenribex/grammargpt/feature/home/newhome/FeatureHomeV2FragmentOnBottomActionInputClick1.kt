/*
 * Handles a tap on the bottom input action by opening either the reward direct store or the
 * regular upgrade store. Both remote config checks run on Dispatchers.IO before the choice. The
 * fallback opens FreeUsageFragment's store with LIMIT_UPGRADE, the current feature and an
 * UpgradeCallback.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.UpgradeCallback

class FeatureHomeV2FragmentOnBottomActionInputClick1(private val fragment: FeatureHomeV2Fragment) {
    suspend fun invoke(){
        val isConfigToRewards = withContext(Dispatchers.IO){
            FeatureHomeV2FragmentOnBottomActionInputClickIsConfigToRewards1().run()
        }

        val isShowRewardDirectStore = withContext(Dispatchers.IO){
            FeatureHomeV2FragmentOnBottomActionInputClickIsShowRewardDirectStore1().run()
        }
        // isConfigToRewards is nullable, so a missing extend-button config counts as false and
        // leads to the upgrade store.
        if(isConfigToRewards == true && isShowRewardDirectStore) {
            fragment.showRewardDirectStore(fragment.viewModel.currentFeature.featureValue)
        }else{
            FreeUsageFragment.showDirectStore(
                fragment,
                DirectStoreFrom.LIMIT_UPGRADE,
                fragment.viewModel.currentFeature,
                UpgradeCallback(fragment),
                null
            )
        }
    }
}

/*
 * Returns whether daily rewarded ads are displayed, defaulting to false when the config or its
 * field is null.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import unnamed.RemoteConfigs

class FeatureHomeV2FragmentOnBottomActionInputClickIsShowRewardDirectStore1() {
    fun run(): Boolean{
        return RemoteConfigs.getDailyRewardedAdsConfig()?.displayRewardedAds?:false
    }
}

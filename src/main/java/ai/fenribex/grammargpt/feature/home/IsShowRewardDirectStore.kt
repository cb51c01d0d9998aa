/*
 * Tells whether the daily rewarded-ads config turns on the rewarded direct store.
 */
package ai.fenribex.grammargpt.feature.home

import unnamed.RemoteConfigs

suspend fun FeatureHomeFragment.isShowRewardDirectStore(): Boolean {
    // default: false
    return RemoteConfigs.dailyRewardedAds?.displayRewardedAds ?: false
}

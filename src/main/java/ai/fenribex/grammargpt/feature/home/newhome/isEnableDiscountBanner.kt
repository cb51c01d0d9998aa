/*
 * Returns the item store enabled flag, or null without remote config.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import unnamed.RemoteConfigs

/**
 * Check remote config Banner
 * */
fun FeatureHomeV2Fragment.isEnableDiscountBanner(): Boolean? {
    return RemoteConfigs.itemStoreConfig?.enabled
}

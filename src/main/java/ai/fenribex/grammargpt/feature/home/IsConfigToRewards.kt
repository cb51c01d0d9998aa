/*
 * Returns the remote configToRewards flag, or null when the extend-button config is absent.
 */
package ai.fenribex.grammargpt.feature.home

import unnamed.RemoteConfigs

suspend fun FeatureHomeFragment.isConfigToRewards(): Boolean? {
    return RemoteConfigs.extendButtonActionInput?.configToRewards
}

/*
 * Returns the extend-button config's rewards flag, or null when that config is absent.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import unnamed.RemoteConfigs

class FeatureHomeV2FragmentOnBottomActionInputClickIsConfigToRewards1() {
    fun run(): Boolean? {
        return RemoteConfigs.getExtendButtonActionInput()?.isConfigToRewards()
    }
}

/*
 * Reads the current endpoint's feature version from remote config.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import unnamed.getFeatureVersion
import unnamed.RemoteConfigs

fun fetchRcVersion(viewModel: FeatureHomeViewModel): FeatureVersion {
    val featureVersion = RemoteConfigs.getFeatureVersionConfig()
    if (featureVersion != null) {
        getFeatureVersion(featureVersion, viewModel.currentEndpoint)?.let { return it }
    }
    // Reached when the config is null or holds no version for the endpoint.
    return FeatureVersion.V1
}

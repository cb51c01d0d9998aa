/*
 * Reads a given endpoint's feature version from remote config, independent of the view model's
 * current endpoint.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import unnamed.getFeatureVersion
import unnamed.RemoteConfigs

fun fetchWritingVersion(endpoint: Endpoint): FeatureVersion {
    val featureVersion = RemoteConfigs.getFeatureVersionConfig()
    if (featureVersion != null) {
        getFeatureVersion(featureVersion, endpoint)?.let { return it }
    }
    // A null config or no entry gives V1.
    return FeatureVersion.V1
}

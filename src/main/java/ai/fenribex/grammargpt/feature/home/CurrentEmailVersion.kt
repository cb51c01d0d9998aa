/*
 * Looks up the email endpoint's feature version in the remote feature-version config; V1 is
 * returned when the config or that lookup yields null.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import unnamed.RemoteConfigs
import unnamed.getFeatureVersion

internal suspend fun FeatureHomeFragment.currentEmailVersion(): FeatureVersion {
    return RemoteConfigs.getFeatureVersionConfig()?.let {
        getFeatureVersion(it, Endpoint.EMAIL)
    } ?: FeatureVersion.V1
}
